/*
 * Provides seven shared click-listener instances, each fixed to an action number at construction,
 * so that one object can be set on many views. onClick switches on that number. The gifted-issue
 * screen sets CLOSE_ACTION on its root view.
 */
package app.ui.actions;

import android.view.View;

import com.evsanor.pressreader.android.flow.base.FlowFragment;

import app.callbacks.SessionActivity;

import app.reading.fragments.PopupController;

/**
 * Shared click handlers selected by action index; apart from action 4 they only consume the click.
 */
public final class ViewClickListener implements View.OnClickListener {

    public static final ViewClickListener BACK_ACTION = new ViewClickListener(1);
    public static final ViewClickListener CLOSE_ACTION = new ViewClickListener(0);
    public static final ViewClickListener DISMISS_ACTION = new ViewClickListener(6);
    public static final ViewClickListener MENU_ACTION = new ViewClickListener(3);
    public static final ViewClickListener RETRY_ACTION = new ViewClickListener(4);
    public static final ViewClickListener SHARE_ACTION = new ViewClickListener(2);
    public static final ViewClickListener SHOW_ACTION = new ViewClickListener(5);
    public final int action;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // DISMISS_ACTION carries 6, which has no case of its own and falls to default.
        switch (this.action) {
        case 0:
            int campaignFlag = GiftedIssueCampaignFragment.DEFAULT_FLAG;
            break;
        case 1:
            return;
        case 2:
            int flowFlag = FlowFragment.DEFAULT_VALUE;
            break;
        case 3:
            int popupFlag = PopupController.INITIAL_VALUE;
            return;
        case 4:
            // A new PlaceholderEvent is created on each click and posted to the shared EventBus
            // instance. Of the static instances, only RETRY_ACTION carries 4.
            bus.EventBus.INSTANCE.post(new app.event.PlaceholderEvent());
            return;
        case 5:
            return;
        default:
            return;
        }
    }

    public ViewClickListener(int action) {
        this.action = action;
    }
}
