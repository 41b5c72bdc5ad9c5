/*
 * Overrides showAsDropDown to display the controller's extraPopupWindow without showing this
 * window itself. In tablet layout the popup is placed against the anchor; otherwise it goes at the
 * root view's top-left corner. Nothing appears when extraPopupWindow is null or no anchor can be
 * found.
 */
package app.reading.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.reader.views.WindowUtils;

public final class AnchoredPopupWindow extends PopupWindow {

    public final PopupController mPopupController;

    public AnchoredPopupWindow(PopupController popupController, Context context) {
        super(context);
        mPopupController = popupController;
    }

    @Override
    public void showAsDropDown(View anchor) {

        if (anchor == null) {
            // A null anchor falls back to the controller's view. If that is also null, the method
            // returns without showing anything.
            anchor = mPopupController.getView();

            if (anchor == null) {
                return;
            }
        }

        if (mPopupController.usesTabletLayout()) {
            if (mPopupController.extraPopupWindow != null) {
                final View rootView = anchor.getRootView();
                final Rect rect = new Rect();

                // Fills rect with the anchor's visible bounds in screen coordinates, which
                // showAtLocation below expects.
                anchor.getGlobalVisibleRect(rect);

                // Shift the popup up when it would run past the bottom of the screen.
                final int screenHeight = WindowUtils.getScreenSize().second;
                // With a 1920-pixel screen, rect.top 1700 and a 400-pixel popup, anchorBottom is
                // 2100. y becomes -180, so the popup's top lands at 1520 and its bottom at the
                // screen edge.
                final int anchorBottom = rect.top + mPopupController.extraPopupWindow.getHeight();
                final int y = anchorBottom > screenHeight
                        ? -(anchorBottom - screenHeight)
                        : 0;

                // Align the popup's right edge with the anchor unless that moves it off the left edge.
                final int x = anchor.getWidth() - mPopupController.extraPopupWindow.getWidth();

                // With rect.left 50, anchor width 100 and popup width 300, x is -200. Since 50 -
                // 200 is negative, the offset is dropped and the popup starts at 50. With
                // rect.left 400 it would start at 200.
                mPopupController.extraPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY,
                        rect.left + (rect.left + x < 0 ? 0 : x),
                        rect.top + y);
            }

        } else {
            if (mPopupController.extraPopupWindow != null) {
                mPopupController.extraPopupWindow.showAtLocation(anchor.getRootView(),
                        Gravity.NO_GRAVITY,
                        0,
                        0);
            }
        }
    }
}
