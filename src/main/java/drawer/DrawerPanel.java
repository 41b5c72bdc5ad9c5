package drawer;

import android.view.View;

/**
 * The navigation panel a reader puts in its side drawer, with the side it belongs on: the right
 * for right-to-left issues, else the left.
 */
public final class DrawerPanel {
    public final View view;
    public final boolean isRightToLeft;

    public DrawerPanel(View view, boolean isRightToLeft) {
        this.view = view;
        this.isRightToLeft = isRightToLeft;
    }
}
