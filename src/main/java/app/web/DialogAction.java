package app.web;

import android.view.View;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.di3.PressReaderApp;
import util.BundleUtils;

/**
 * Either shows the bridge's dialog or opens the local store, selected by index.
 */
public final class DialogAction implements Runnable {
    public final ArticlePopupDialog.JsBridge owner;
    public final int action;
    
    /**
     * Initializes a new instance of DialogAction.
     * @param owner the bridge whose dialog the action runs on.
     * @param action zero-based action to execute.
     */
    public DialogAction(ArticlePopupDialog.JsBridge owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    
    @Override
    public void run() {
        switch (action) {
            case 0:
            	 // Dismissing or showing on a finishing activity can throw, so both steps check
            	 // isFinishing first.
            	 if (owner.dialog.progressDialog != null && !owner.dialog.activity.isFinishing()) {
            		 owner.dialog.progressDialog.dismiss();
            		 owner.dialog.progressDialog = null;
                 }
                // Display the dialog if it isn't already showing.
                if (!owner.dialog.isShowing() && !owner.dialog.activity.isFinishing()) {
                    owner.dialog.show();
                }
                // The web view stays hidden until 250 ms after the dialog is shown, then
                // ActivityAction index 2 makes it visible.
                if (owner.dialog.webView.getVisibility() != View.VISIBLE) {
                    // Reveal the web view shortly afterwards.
                    BundleUtils.getMainHandler().postDelayed(new ActivityAction(owner, 2), 250);
                }
                break;
            // Any index other than 0 opens the local store after clearing the progress indicator.
            default:
                owner.dialog.dismissProgress();
                RouterFragment fragment = owner.getRouterFragment();
                PressReaderApp.getInstance().getNavigator().openLocalStore(fragment);
                break;
        }
    }
}
