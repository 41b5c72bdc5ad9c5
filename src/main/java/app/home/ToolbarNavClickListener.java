/*
 * Click listener for the multiple-feed home screen whose mode, set at construction, picks one of
 * two actions on the owning fragment: opening its router fragment, or passing a back press to its
 * activity.
 */
package app.home;

import android.view.View;

import androidx.activity.ComponentActivity;

import app.di3.PressReaderApp;
import app.reading.fragments.BaseController;

public final class ToolbarNavClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The owning fragment, which also supplies the router fragment and the activity.
     */
    public final MultipleRssHomeFragment owner;

    public ToolbarNavClickListener(MultipleRssHomeFragment multipleRssHomeFragment, int mode) {
        this.mode = mode;
        this.owner = multipleRssHomeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 opens the router fragment; any other mode navigates back.
        switch (this.mode) {
            case 0:
                BaseController baseController = this.owner;
                MultipleRssHomeFragment.Companion companion = MultipleRssHomeFragment.companion;
                jp.Intrinsics.checkNotNullParameter(baseController, "this$0");
                // The router fragment is opened through the navigator of the application instance.
                PressReaderApp.getInstance().getNavigator().openFragment(baseController.getRouterFragment());
                return;
            default:
                BaseController controller = this.owner;
                MultipleRssHomeFragment.Companion homeCompanion = MultipleRssHomeFragment.companion;
                jp.Intrinsics.checkNotNullParameter(controller, "this$0");
                ComponentActivity activityAsBase = controller.getActivityAsBase();
                // When getActivityAsBase returns null, the click does nothing.
                if (activityAsBase != null) {
                    activityAsBase.onBackPressed();
                    return;
                }
                return;
        }
    }
}
