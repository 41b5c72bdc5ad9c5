package app.reader.views;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span drawn in a colour that follows the state of the text it is in.
 */
public abstract class TagSpanBase extends ClickableSpan {
    public ColorStateList color;

    public final void setColor(ColorStateList color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        super.updateDrawState(drawState);
        if (color != null) {
            drawState.setColor(color.getColorForState(drawState.drawableState, color.getDefaultColor()));
        }
    }
}
