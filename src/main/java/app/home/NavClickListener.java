/*
 * Click listener for the home screen whose mode, fixed at construction, selects one of two actions
 * on the owning HomeFragment, so one class can serve two views.
 */
package app.home;

import android.view.View;

import app.di3.PressReaderApp;
import app.reading.fragments.BaseController;

public final class NavClickListener implements View.OnClickListener {
    /**
     * Compared only against 0, and every other value takes the default branch.
     */
    public final int mode;
    public final HomeFragment owner;

    public NavClickListener(HomeFragment homeFragment, int mode) {
        this.mode = mode;
        this.owner = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 opens the router fragment; any other mode opens the channel picker.
        switch (this.mode) {
            case 0:
                BaseController baseController = this.owner;
                HomeFragment.Companion companion = HomeFragment.Companion;
                jp.Intrinsics.checkNotNullParameter(baseController, "this$0");
                // The owner's router fragment is opened through the navigator of the application
                // instance.
                PressReaderApp.getInstance().getNavigator().openFragment(baseController.getRouterFragment());
                return;
            default:
                HomeFragment homeFragment = this.owner;
                HomeFragment.Companion homeCompanion = HomeFragment.Companion;
                jp.Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                homeFragment.openChannelPicker();
                return;
        }
    }
}
