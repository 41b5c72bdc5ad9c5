/*
 * Shared by the touch listener and the view: the layout and offsets from the latest event, plus
 * the span currently pressed.
 */
package app.tweetui.spans;

import android.text.Layout;
import android.view.View;

public final class SpanTouchState {
    public final View view;
    public SelectableClickable activeSpan;
    public float offsetY;
    public float offsetX;
    public Layout layout;

    public SpanTouchState(final View view) {
        this.view = view;
        this.layout = null;
    }

    public final void clearActiveSpan() {
        // activeSpan is nulled only when it is still selected.
        if (activeSpan != null && activeSpan.isSelected()) {
            // Previously selected span, reset it
            activeSpan.setSelected(false);
            activeSpan = null;
            invalidateSpanArea();
        }
    }

    /**
     * layout must already be set by a touch event, or this call throws.
     */
    public final void invalidateSpanArea() {
        view.invalidate((int) (offsetX),
                (int) offsetY,
                (int) offsetX + layout.getWidth(),
                (int) offsetY + layout.getHeight());
    }
}
