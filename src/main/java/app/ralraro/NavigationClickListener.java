/*
 * Click listener whose kind picks its action. Kind 0 posts a Title view-control event, and kind 3
 * posts a placeholder event. Kinds 1 and 2, and any other value, only read a static constant into
 * a local.
 */
package app.ralraro;

import android.view.View;

import app.callbacks.SessionActivity;

import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.view.CalendarView;

import app.event.ViewControl;

import bus.EventBus;

import app.fragments2.MoreFragment;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * The shared instances use kinds 2, 1, 3 and 4; none of them uses kind 0, so the Title event
     * comes only from a listener built with kind 0 directly.
     */
    public static final NavigationClickListener FLOW_INSTANCE = new NavigationClickListener(2);
    public static final NavigationClickListener TITLE_INSTANCE = new NavigationClickListener(1);
    public static final NavigationClickListener SEARCH_INSTANCE = new NavigationClickListener(3);
    public static final NavigationClickListener CALENDAR_INSTANCE = new NavigationClickListener(4);
    public final int kind;

    public NavigationClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int ignored;

        switch (kind) {
            case 0:
                EventBus.INSTANCE.post(new ViewControl(ViewControl.ControlType.Title));
                break;

            case 1:
                ignored = FlowFragment.DEFAULT_VALUE;
                break;

            case 2:
                ignored = MoreFragment.DEFAULT_VALUE;
                break;

            case 3:
                EventBus.INSTANCE.post(new app.event.PlaceholderEvent());
                break;

            default:
                ignored = CalendarView.DEFAULT_STATE;
                break;
        }
    }
}
