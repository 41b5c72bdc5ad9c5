/*
 * Wraps a popup's scroll listener. On every scroll change it reads the popup's private anchor
 * reference through PopupWindowCompat, and it forwards to the wrapped listener only while that
 * weak reference still holds a view.
 */
package app.reader.views;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.di3.PressReaderApp;
import logging.Logger;

// Forwards scroll changes only while the popup still has a live anchor.
public final class ScrollListenerGuard implements ViewTreeObserver.OnScrollChangedListener {
    public final PopupWindow popup;

    public final ViewTreeObserver.OnScrollChangedListener delegate;

    @Override
    public final void onScrollChanged() {
        PopupWindow popup = this.popup;
        ViewTreeObserver.OnScrollChangedListener delegate = this.delegate;

        // Any failure is caught here, so it never propagates to the view tree observer that
        // delivered the scroll.
        try {
            // Read on each call rather than cached, so the check reflects the popup's current
            // anchor.
            Reference anchor = (WeakReference) PopupWindowCompat.anchorField.get(popup);
            if (anchor != null && anchor.get() != null) {
                delegate.onScrollChanged();
            }
        } catch (Throwable e) {
            // logged only in debuggable builds
            if ((PressReaderApp.getInstance().applicationContext.getApplicationInfo().flags & 2) != 0) {
                Logger.error(e);
            }
        }

    }

    public ScrollListenerGuard(PopupWindow popup, ViewTreeObserver.OnScrollChangedListener delegate) {
        super();
        this.popup = popup;
        this.delegate = delegate;
    }
}
