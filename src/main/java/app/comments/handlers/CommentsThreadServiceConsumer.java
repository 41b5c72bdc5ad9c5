/*
 * Reacts to an article vote result or to an error for a comment-thread view, choosing the path by
 * kind. Kind 0 ignores the vote value and switches the view to the router's default service. It
 * then reloads the article's comments, starting from the view's comment id. Other kinds show the
 * throwable's message in a long toast.
 */
package app.comments.handlers;

import android.view.View;
import android.widget.Toast;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.util.Objects;

import app.di3.PressReaderApp;
import io.reactivex.functions.Consumer;
import app.vote.ArticleVote;

public final class CommentsThreadServiceConsumer implements Consumer {

    public final int kind;

    public final BaseCommentsThreadView view;

    public CommentsThreadServiceConsumer(BaseCommentsThreadView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                BaseCommentsThreadView view = this.view;
                ArticleVote voteResult = (ArticleVote) value;
                int defaultFlags = BaseCommentsThreadView.defaultFlags;
                Objects.requireNonNull(view);
                view.service = PressReaderApp.getInstance().getRouter().getDefaultService();
                // The thread's service is set to the same object as the view's before the reload,
                // so both point at the new service.
                view.thread.service = view.service;
                view.load(view.service, view.article, view.commentId);
                return;
            }
            default: {
                View view2 = this.view;
                Throwable exception = (Throwable) value;
                int defaultFlags = BaseCommentsThreadView.defaultFlags;
                Toast.makeText(view2.getContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
