/*
 * A PopupWindow that uses reflection on two private platform fields to wrap the popup's built-in
 * scroll listener in a ScrollListenerGuard. The static block looks up both fields once, when the
 * class loads. If either lookup fails, that field stays null and the wrapping is skipped. The
 * constructor applies the wrapping to itself, and the static installScrollWorkaround can apply it
 * to any PopupWindow.
 */
package app.reader.views;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.appboy.ui.R;

import java.lang.reflect.Field;

import logging.Logger;

public class PopupWindowCompat extends PopupWindow {
    public static Field anchorField;
    public static Field scrollListenerField;

    static {
        try {
            try {
                // getDeclaredField throws when the platform class has no such field; the error is
                // logged and the field stays null.
                anchorField = PopupWindow.class.getDeclaredField("mAnchor");
                if (anchorField != null) {
                    anchorField.setAccessible(true);
                }
            } catch (Exception e) {
                Logger.error(e);
            }

            try {
                scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                if (scrollListenerField != null) {
                    scrollListenerField.setAccessible(true);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public PopupWindowCompat(Context context) {
        super(context, null, R.attr.listPopupWindowStyle);
        installScrollWorkaround(this);
    }

    // Wraps the popup's own scroll listener so it is skipped once the anchor is gone.
    public static void installScrollWorkaround(PopupWindow popup) {
        try {
            if (anchorField != null && scrollListenerField != null) {
                // The popup's current listener, set by the PopupWindow constructor, is read here
                // and kept inside the guard, which then replaces it on the popup.
                ViewTreeObserver.OnScrollChangedListener delegate = (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popup);
                scrollListenerField.set(popup, new ScrollListenerGuard(popup, delegate));
            }
        } catch (Throwable e) {
            Logger.Tree tree = Logger.tree;
            tree.tag("PopupWindowEx");
            tree.error(e, "Exception while installing workaround OnScrollChangedListener");
        }
    }

    @Override
    public final void dismiss() {
        // Errors thrown by the platform dismiss are logged instead of reaching the caller.
        try {
            super.dismiss();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
