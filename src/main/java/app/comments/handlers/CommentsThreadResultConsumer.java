/*
 * Handles the outcomes of loading a comment thread and of later thread actions, choosing the path
 * by kind. Kind 0 takes a loaded thread and hides the progress message. It stores the thread on
 * the view, builds a fresh adapter from that thread and the view's handler and service, and binds
 * it. Kind 1 and every other kind log the throwable and dismiss the progress dialog.
 */
package app.comments.handlers;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.util.Objects;

import app.collections2.CommentThreadAdapter;
import app.discussion.CommentThread;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class CommentsThreadResultConsumer implements Consumer {

    public final int kind;

    public final BaseCommentsThreadView view;

    public CommentsThreadResultConsumer(BaseCommentsThreadView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                BaseCommentsThreadView view = this.view;
                CommentThread thread = (CommentThread) value;
                view.progressMessage.setVisibility(8);

                // The thread must be stored before the adapter is built, because the adapter is
                // created from view.thread.
                view.thread = thread;
                view.adapter = new CommentThreadAdapter(view.thread, view.handler, view.service);
                view.bindComment();
                return;
            }
            case 1: {
                BaseCommentsThreadView view2 = this.view;
                Throwable exception = (Throwable) value;
                int defaultFlags = BaseCommentsThreadView.defaultFlags;
                // Throws NullPointerException for a null view before the error is logged.
                Objects.requireNonNull(view2);
                Logger.log(exception);
                view2.dismissProgressDialog();
                return;
            }
            default: {
                BaseCommentsThreadView view3 = this.view;
                Throwable exception2 = (Throwable) value;
                int defaultFlags = BaseCommentsThreadView.defaultFlags;
                Objects.requireNonNull(view3);
                Logger.log(exception2);
                view3.dismissProgressDialog();
                return;
            }
        }
    }
}
