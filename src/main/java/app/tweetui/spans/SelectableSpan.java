/*
 * Base class for clickable text spans that draw in a given link colour and fill their background
 * with a highlight colour only while selected. Subclasses supply onClick. A change to the selected
 * flag only shows at the next draw, so whoever sets it must invalidate the text.
 */
package app.tweetui.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class SelectableSpan extends ClickableSpan implements SelectableClickable {

    public final boolean useCustomColor;
    public final boolean underlined;
    public final int backgroundColor;
    public final int linkColor;
    public boolean selected;

    public SelectableSpan(final int backgroundColor, final int linkColor) {
        this.backgroundColor = backgroundColor;
        this.linkColor = linkColor;
        useCustomColor = true;
        underlined = false;
    }

    @Override
    public final void updateDrawState(final TextPaint ds) {
        if (useCustomColor) {
            ds.setColor(linkColor);
        } else {
            ds.setColor(ds.linkColor);
        }

        if (selected) {
            ds.bgColor = backgroundColor;
        } else {
            // Transparent clears any highlight drawn while the span was selected earlier.
            ds.bgColor = Color.TRANSPARENT;
        }

        if (underlined) {
            ds.setUnderlineText(true);
        }
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
