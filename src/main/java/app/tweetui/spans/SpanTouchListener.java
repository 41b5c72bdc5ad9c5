/*
 * Turns touches on a TextView into selection and clicks on SelectableClickable spans. Each event
 * refreshes the layout and offsets in the shared state. The touch point is mapped to a character
 * offset. A press on a span selects it and makes it active. A release fires the active span's
 * click on the state's view and clears it. Cancel, or a touch off the text, clears the active
 * span. It returns true only for a press that hit a span or a release with an active span.
 */
package app.tweetui.spans;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class SpanTouchListener implements View.OnTouchListener {
    public final SpanTouchState state;

    public SpanTouchListener(final SpanTouchState spanTouchState) {
        state = spanTouchState;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        final TextView thisWidget = (TextView) v;

        final Layout layout = thisWidget.getLayout();
        // The layout is null before the first layout pass, so the event is passed on.
        if (layout == null) return false;
        state.layout = layout;

        // Padding plus scroll moves touches into layout space; for example, left padding 16 at
        // scrollX 0 turns x=40 into 24.
        state.offsetX = thisWidget.getTotalPaddingLeft() + thisWidget.getScrollX();
        state.offsetY = thisWidget.getTotalPaddingTop() + thisWidget.getScrollY();

        final CharSequence text = state.layout.getText();

        if (!(text instanceof Spanned)) return false;

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        final int x = (int) (event.getX() - state.offsetX);
        final int y = (int) (event.getY() - state.offsetY);

        // Moving off the text before release clears the active span, so no click fires.
        if (x < 0 || x >= state.layout.getWidth() || y < 0 || y >= state.layout.getHeight()) {
            state.clearActiveSpan();
        } else {
            final int line = state.layout.getLineForVertical(y);

            // Without this check, getOffsetForHorizontal would snap touches past a short line's
            // end to its last character.
            if (x < state.layout.getLineLeft(line) || x > state.layout.getLineRight(line)) {
                state.clearActiveSpan();
            } else {
                if (action == MotionEvent.ACTION_DOWN) {
                    final Spanned spannedText = (Spanned) text;
                    final int offset = state.layout.getOffsetForHorizontal(line, x);

                    final SelectableClickable[] spans =
                            spannedText.getSpans(offset, offset, SelectableClickable.class);

                    if (spans.length > 0) {
                        // Where spans overlap, only the first one returned is selected.
                        final SelectableClickable spanToSetSelected = spans[0];
                        spanToSetSelected.setSelected(true);
                        state.activeSpan = spanToSetSelected;
                        state.invalidateSpanArea();

                        return true;
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // A release with no span pressed returns false so the TextView handles it
                    // normally.
                    if (state.activeSpan != null) {
                        state.activeSpan.onClick(state.view);
                        state.clearActiveSpan();
                    } else {
                        return false;
                    }

                    return true;
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    state.clearActiveSpan();
                }
            }
        }

        return false;
    }
}
