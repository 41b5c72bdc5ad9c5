/*
 * A click listener that branches on mode and changes no state of its own in either branch. Mode 0
 * does nothing. Any other mode reads a static FilterPopup value into a local and returns.
 */
package ui.popup;

import android.view.View;

import com.evsanor.pressreader.android.view.FilterPopup;

public final class FilterPopupClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Preset shared instances for modes 0 and 1, so callers can reuse them instead of creating new
     * listeners.
     */
    public static final FilterPopupClickListener noOpListener = new FilterPopupClickListener(0);
    public static final FilterPopupClickListener dismissListener = new FilterPopupClickListener(1);

    public FilterPopupClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                break;
            default:
                // only reads FilterPopup's static state
                int companion = FilterPopup.DEFAULT_POSITION;
                break;
        }
    }
}
