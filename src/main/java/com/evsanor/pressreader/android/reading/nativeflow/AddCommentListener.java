/*
 * Opens the comment editor over an article's comment thread. It builds a fresh AddCommentViewFlow
 * and stores its switcher, editor, post button and title in the RawCommentsThreadView fields. It
 * then optionally fills the editor from a given comment, slides the flow up from below the screen
 * and hides the article preview through the details view's listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.authorization.ui.SwitchClickListener;

import app.discussion.Comment;

import app.display.AppUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

public final class AddCommentListener implements RawCommentsThreadView.Host {
    public final ArticleDetailsView detailsView;

    /**
     * The int chooses what happens to a non-null comment: 100004 loads it for editing, and 100003
     * clears the editor and keeps it as parent; other values or a null comment leave the new
     * editor empty.
     */
    public final void showCommentEditor(Comment comment, int i) {
        ArticleDetailsView articleDetailsView = this.detailsView;
        ArticleDetailsView.ArticleActionListener articleActionListener = articleDetailsView.listener;
        RawCommentsThreadView rawCommentsThreadView = articleDetailsView.commentsThreadView;
        AddCommentViewFlow addCommentViewFlow = new AddCommentViewFlow(rawCommentsThreadView.getContext(), rawCommentsThreadView);
        rawCommentsThreadView.viewSwitcher = (ViewFlipper) addCommentViewFlow.findViewById(R.id.comments__view_switcher);
        AddCommentView addCommentView = (AddCommentView) addCommentViewFlow.findViewById(R.id.add_comment_view);
        rawCommentsThreadView.addCommentView = addCommentView;
        // The handler must be set before loadComment below, because setting the text fires the
        // editor's watcher, which only messages a non-null handler.
        addCommentView.handler = rawCommentsThreadView.handler;
        // The editor needs the thread for postComment; without it, a post returns right after
        // hiding the keyboard.
        addCommentView.setCommentsThread(rawCommentsThreadView.thread);
        addCommentViewFlow.findViewById(R.id.dialog_back).setOnClickListener(new SwitchClickListener(rawCommentsThreadView, 20));
        rawCommentsThreadView.postButton = (TextView) addCommentViewFlow.findViewById(R.id.add_comment);
        // The post label is the comment_post string in upper case.
        rawCommentsThreadView.postButton.setText(rawCommentsThreadView.getResources().getString(R.string.comment_post).toUpperCase());
        // The post button starts disabled, and as text appears or empties, the editor's watcher
        // sends 200002 or 200003 to the shared handler.
        rawCommentsThreadView.postButton.setEnabled(false);
        rawCommentsThreadView.titleView = (TextView) addCommentViewFlow.findViewById(R.id.toolbar_title);
        rawCommentsThreadView.titleView.setText(rawCommentsThreadView.getResources().getString(R.string.new_comment));
        rawCommentsThreadView.postButton.setOnClickListener(new com.appboy.ui.inappmessage.views.b_2(rawCommentsThreadView, 20));
        if (comment != null) {
            if (i == 100004) {
                rawCommentsThreadView.addCommentView.loadComment(comment);
            } else if (i == 100003) {
                rawCommentsThreadView.addCommentView.resetComment(comment);
            }
        }
        Point realScreenSize = AppUtils.getRealScreenSize(rawCommentsThreadView.getContext());
        // The flow starts offset by the full real screen height, so it is below the visible area
        // until the 350 ms accelerating animation brings translationY to 0.
        addCommentViewFlow.setTranslationY(realScreenSize.y);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(addCommentViewFlow, "translationY", realScreenSize.y, 0.0f);
        ofFloat.setDuration(350L).setInterpolator(new AccelerateInterpolator());
        ofFloat.start();
        // The preview is hidden right after the animation starts, not when it ends.
        articleActionListener.hidePreview();
    }

    public AddCommentListener(ArticleDetailsView articleDetailsView) {
        this.detailsView = articleDetailsView;
    }
}
