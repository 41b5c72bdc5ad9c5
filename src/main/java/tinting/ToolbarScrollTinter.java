package tinting;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.reader.views.ToolbarTinter;

/**
 * A toolbar tinter that follows a scroll view and reveals the toolbar again once the content is
 * scrolled to its bottom.
 */
public abstract class ToolbarScrollTinter extends ToolbarTinter {
    public boolean isScrolledToBottom;
    public View view;

    public ToolbarScrollTinter(ViewGroup container, List views) {
        super(container, views);
    }

    public abstract void revealToolbar();
}
