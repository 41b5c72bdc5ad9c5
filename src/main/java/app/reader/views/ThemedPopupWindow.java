/*
 * A modal list popup, built through create with the app theme wrapped around the given context. It
 * is at most 320dp wide and lifted by the action bar height. show and dismiss log any error
 * instead of throwing.
 */
package app.reader.views;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.appcompat.widget.ListPopupWindow;

import com.appboy.ui.R;

import app.di3.PressReaderApp;
import app.display.AppUtils;
import logging.Logger;

public final class ThemedPopupWindow extends ListPopupWindow {
    public static ThemedPopupWindow create(Context context) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, com.evsanor.ledevoirandroid.R.style.Theme_Pressreader);
        return new ThemedPopupWindow(wrapper);
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public ThemedPopupWindow(Context context) {
        super(context);
        this.setModal(true);
        // The width is the smaller of the screen width and 320dp; at density 3 on a
        // 1080-pixel-wide screen that gives 960.
        this.setContentWidth(Math.min(((WindowManager) PressReaderApp.getInstance().applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(), (int)(320 * AppUtils.density)));
        // The negative offset moves the popup up by the default action bar height.
        this.setVerticalOffset(-PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
    }
}
