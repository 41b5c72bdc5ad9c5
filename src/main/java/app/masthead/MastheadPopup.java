package app.masthead;

import android.widget.PopupWindow;

/**
 * Popup over a publication's masthead; it shows the issue date in its mast_head_date view.
 */
public class MastheadPopup extends PopupWindow {
    public static final int DEFAULT_FLAGS = 0;
}
