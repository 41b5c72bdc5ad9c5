/*
 * Routes a tap on a page-view toolbar button. Action id 0 posts a Radio tool action to the toolbar
 * with no anchor view. Every other id makes the hosting activity handle a back press.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.event.ViewControl;

import app.navigation.Navigator;

public final class PageViewToolbarClickListener implements View.OnClickListener {
    public final int actionId;
    public final PageViewToolbar toolbar;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.toolbar.postToolAction(ViewControl.ControlType.Radio, null);
                return;
            // Any id other than 0 lands here, so an unknown id behaves as a back press.
            default:
                Navigator.getActivity(this.toolbar.getContext()).onBackPressed();
                return;
        }
    }

    public PageViewToolbarClickListener(PageViewToolbar pageViewToolbar, int i) {
        this.actionId = i;
        this.toolbar = pageViewToolbar;
    }
}
