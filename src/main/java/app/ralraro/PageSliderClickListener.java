/*
 * Click listener that, for kind 0, posts a SetCurrentPage control to the event bus and then a
 * PageSlider control carrying the clicked view, in that order.
 */
package app.ralraro;

import android.view.View;

import app.event.ViewControl;

import bus.EventBus;

public final class PageSliderClickListener implements View.OnClickListener {
    /**
     * This shared instance has kind 1, which reaches the empty default branch.
     */
    public static final PageSliderClickListener PAGE_SLIDER_INSTANCE = new PageSliderClickListener(1);
    public final int kind;

    public PageSliderClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                EventBus.INSTANCE.post(new ViewControl(ViewControl.ControlType.SetCurrentPage));
                EventBus.INSTANCE.post(new ViewControl(ViewControl.ControlType.PageSlider, view));
                break;
            default:
                break;
        }
    }
}
