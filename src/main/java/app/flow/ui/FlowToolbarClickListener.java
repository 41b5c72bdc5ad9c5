package app.flow.ui;

import android.view.View;

import app.event.ViewControl;

import com.evsanor.pressreader.android.flow.base.FlowFragment;

/**
 * Routes a toolbar click by the type fixed at construction: 0 opens pages from the page slider,
 * any other value (the back arrow) goes to the flow's header click, which navigates back.
 */
public final class FlowToolbarClickListener implements View.OnClickListener {

    public final int type;
    public final FlowFragment fragment;

    public FlowToolbarClickListener(FlowFragment fragment, int capturedClickType) {
        this.type = capturedClickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // The trailing 2 lets the defaulted third argument take its default value.
                FlowFragment.postEvent(fragment, ViewControl.ControlType.PageSlider, null, 2, v);
                break;
            default:
                fragment.getInternalListener().onHeaderClick();
                break;
        }
    }
}
