/*
 * Routes toolbar taps with the ids the other way round from the plain click listener. Action id 0
 * triggers a back press on the hosting activity. Any other id posts a Share tool action anchored
 * on the toolbar's share button view.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import com.evsanor.ledevoirandroid.R;

import app.event.ViewControl;

import app.navigation.Navigator;

public final class PageViewToolbarShareListener implements View.OnClickListener {
    public final int actionId;
    public final PageViewToolbar toolbar;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                Navigator.getActivity(this.toolbar.getContext()).onBackPressed();
                return;
            default:
                PageViewToolbar pageViewToolbar = this.toolbar;
                // The share button is looked up on each tap and passed along, so the Share action
                // gets a view to anchor to.
                pageViewToolbar.postToolAction(ViewControl.ControlType.Share, pageViewToolbar.findViewById(R.id.tools_share));
                return;
        }
    }

    public PageViewToolbarShareListener(PageViewToolbar pageViewToolbar, int i) {
        this.actionId = i;
        this.toolbar = pageViewToolbar;
    }
}
