package app.web;

import android.app.Activity;
import android.view.View;

import app.di3.PressReaderApp;
import app.navigation.FragmentHost;
import app.navigation.Navigator;


/**
 * Runs one of several deferred actions on the bridge's dialog, selected by index.
 */
public final class ActivityAction implements Runnable {
    public final ArticlePopupDialog.JsBridge owner;
    public final int action;
    
    /**
     * Initializes a new instance of ActivityAction.
     * @param owner the bridge whose dialog the action runs on.
     * @param action zero-based action to execute.
     */
    public ActivityAction(ArticlePopupDialog.JsBridge owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Index 0 opens authorization with request code 2008, 1 signals page ready, and any other
        // value reveals the web view.
        switch (action) {
            case 0:
                owner.dialog.dismissProgress();
                Activity activity = owner.dialog.activity;
				// Assumes the dialog's activity has a fragment host; a null host would throw here.
				FragmentHost host = Navigator.lookup.getFragmentHost(activity);
                PressReaderApp.getInstance().getNavigator().openAuthorization(host.getPrimaryFragment(), null, 2008);
                break;
            case 1:
            	owner.dialog.pageListener.onPageReady();
            	break;
            default: 
                // DialogAction posts index 2 to land here.
                owner.dialog.webView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
