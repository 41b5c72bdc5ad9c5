/*
 * Base dialog that sizes its window relative to the screen and re-sizes whenever its content
 * view's layout changes, through a LayoutChangeListener attached in setContentView.
 */
package app.reading.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.display.AppUtils;

public class ResizableDialog extends Dialog {

    /**
     * 600dp in pixels, used on tablets as the minimum for both height and width.
     */
    public static final int MIN_DIALOG_WIDTH = (int) (600 * AppUtils.density);

    public int orientation = -1;

    public ResizableDialog(Context context) {
        super(context);
    }

    public void resizeToScreen() {

        Point display = AppUtils.getScreenSize(getContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());

        // For example, a 1600x2560 tablet at density 2 has a 1200px minimum, giving a height of
        // 1792 and a width of 1120, which is raised to 1200.
        int dialogHeight = (int) (display.y * 0.7);

        if (dialogHeight < MIN_DIALOG_WIDTH) {
            dialogHeight = MIN_DIALOG_WIDTH;
        }

        int dialogWidth = (int) (display.x * 0.7);

        if (dialogWidth < MIN_DIALOG_WIDTH) {
            dialogWidth = MIN_DIALOG_WIDTH;
        }


        // Tablets use 70% of the screen with a minimum size, phones use 90%
        params.width = AppUtils.isTablet() ? dialogWidth : (int) (display.x * 0.9);
        params.height = AppUtils.isTablet() ? dialogHeight : (int) (display.y * 0.9);

        getWindow().setAttributes(params);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        // Only this View overload attaches the listener.
        LayoutChangeListener listener = new LayoutChangeListener(this);
        view.addOnLayoutChangeListener(listener);
    }
}
