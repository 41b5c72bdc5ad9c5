/*
 * Names a reader control and, optionally, the view it concerns. The one-argument constructor
 * leaves the view null, and the two-argument one chains to it before setting the view.
 */
package app.event;

import android.view.View;

public final class ViewControl
{
    public final ControlType control;
    public View view;

    public ViewControl(ControlType control) {
        this.control = control;
    }

    public ViewControl(ControlType control, View view) {
        this(control);
        this.view = view;
    }

    public enum ControlType {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Font,
        FontIncrease,
        FontDecrease,
        More,
        Favorites,
        Share,
        Bookmarks
    }
}
