package com.appboy.ui.inappmessage.views;

import android.app.Activity;
import android.view.View;

import accounts.AccountDetailsFragment;
import app.article.view.GiftViewHolder;
import app.event.ViewControl;
import app.observers.SubscriptionsFragment;
import app.ui.actions.GiftedIssueCampaignFragment;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

/**
 * Click listener shared by several views; the kind selects what a click does on the target.
 */
public final class b_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:
                ((AccountDetailsFragment) target).requireActivity().onBackPressed();
                return;
            case 5:
                // The campaign's issue is asked for; the screen goes on once it is granted.
                ((GiftedIssueCampaignFragment) target).requestSubscription();
                return;
            case 22:
                // The share button of a gift not yet claimed shares the same direct link as the
                // claimed card's share row (SwitchClickListener 23); only one of them shows.
                ((GiftViewHolder) target).requestDirectLink();
                return;
            case 20:
                // The editor's post button sends the comment (nothing else calls postComment).
                ((RawCommentsThreadView) target).addCommentView.postComment();
                return;
            case 1:
                // The loading view's retry loads the current service again (what fills compositeState).
                SubscriptionsFragment fragment = (SubscriptionsFragment) target;
                fragment.viewModel.loadService(fragment.viewModel.currentService);
                return;
            case 7:
                // The text view's contents button opens the page slider, as FlowFragment's own
                // toolbar_toc listener (FlowToolbarClickListener 0) does.
                FlowFragment.postEvent((FlowFragment) target, ViewControl.ControlType.PageSlider, null, 2, view);
                return;
            case 9:
                // Onboarding was turned on again; the screen starts over to show it.
                ((Activity) target).recreate();
                return;
            default:
                throw new IllegalStateException("no click handler " + kind);
        }
    }
}
