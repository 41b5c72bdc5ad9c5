package com.appboy.ui.inappmessage.views;

import android.app.Activity;
import android.view.View;

import accounts.AccountDetailsFragment;
import app.article.view.GiftViewHolder;
import app.ui.actions.GiftedIssueCampaignFragment;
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
            case 9:
                // Onboarding was turned on again; the screen starts over to show it.
                ((Activity) target).recreate();
                return;
            default:
                throw new IllegalStateException("no click handler " + kind);
        }
    }
}
