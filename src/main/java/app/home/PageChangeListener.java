/*
 * Listener for block clicks in the top-news adapter that shows the owning HomeFragment's options
 * menu for the clicked view.
 */
package app.home;

import android.view.View;

import app.collections.TopNewsFlowAdapter;

import jp.Intrinsics;

public final class PageChangeListener implements TopNewsFlowAdapter.ViewClickListener {
    public final HomeFragment owner;

    public PageChangeListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override // app.collections.TopNewsFlowAdapter.ViewClickListener
    public final void onBlockClick(View view) {
        // The clicked view must be non-null because it is passed on to showOptionsMenu.
        Intrinsics.checkNotNullParameter(view, "view");
        HomeFragment homeFragment = this.owner;
        HomeFragment.Companion companion = HomeFragment.Companion;
        homeFragment.showOptionsMenu(view);
    }
}
