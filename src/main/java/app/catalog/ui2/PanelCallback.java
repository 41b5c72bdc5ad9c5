/*
 * Maps panel gestures to the host. A tap or a pinch starts download type 0, a left swipe
 * dispatches OnHide and a right swipe dispatches OnShow.
 */
package app.catalog.ui2;

import android.view.MotionEvent;

import app.reader.views.TouchGestureHandler;

public final class PanelCallback extends TouchGestureHandler {
    public final OrderTipsHost fragment;

    @Override
    public final void onSingleTapAction(MotionEvent e) {
        // Tap and pinch make the same call, so either gesture starts the same download type.
        this.fragment.startDownload(0);
    }

    @Override
    public final void onPinch() {
        this.fragment.startDownload(0);
    }

    @Override
    public final void onSwipeLeft() {
        fragment.dispatch(CatalogEvent.OnHide.INSTANCE);
    }

    @Override
    public final void onSwipeRight() {
        fragment.dispatch(CatalogEvent.OnShow.INSTANCE);
    }

    public PanelCallback(OrderTipsHost fragment) {
        super();
        this.fragment = fragment;
    }

}
