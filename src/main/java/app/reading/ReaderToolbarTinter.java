package app.reading;

import android.view.ViewGroup;

import app.reader.views.ToolbarTinter;

import java.util.List;

/**
 * A toolbar tinter that shows the publication's logo image when forced to, or when the toolbar's
 * tint is the colour the logo is drawn for.
 */
public abstract class ReaderToolbarTinter extends ToolbarTinter {
    public final boolean forceLogo;
    public final int logoTintColor;

    public ReaderToolbarTinter(ViewGroup container, List views, boolean forceLogo, int logoTintColor) {
        super(container, views);
        this.forceLogo = forceLogo;
        this.logoTintColor = logoTintColor;
    }
}
