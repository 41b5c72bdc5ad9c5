/*
 * Second step of queuing a comment. It receives the Long action id emitted by the queuing step
 * (CommentPostTask) and returns a Single that applies the comment to the thread in memory through
 * CommentThreadAddTask. Because of this order, a new comment already has its offlineId when it is
 * added to the thread.
 */
package app.offline;

import java.util.ArrayList;

import app.discussion.Comment;
import app.discussion.CommentThread;
import jp.Intrinsics;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class CommentThreadFunction implements Function {
    public final ArticleCommentsLoader loader;
    public final boolean isEdit;
    public final Comment comment;
    public final String text;
    public final ArrayList artifacts;
    public final CommentThread commentsThread;

    public CommentThreadFunction(ArticleCommentsLoader loader, boolean isEdit, Comment comment, String text,
            ArrayList artifacts, CommentThread commentsThread) {
        this.loader = loader;
        this.isEdit = isEdit;
        this.comment = comment;
        this.text = text;
        this.artifacts = artifacts;
        this.commentsThread = commentsThread;
    }

    @Override
    public final Object apply(Object obj) {
        ArticleCommentsLoader loader = this.loader;
        boolean isEdit = this.isEdit;
        Comment comment = this.comment;
        String text = this.text;
        ArrayList artifacts = this.artifacts;
        CommentThread commentsThread = this.commentsThread;
        // The incoming value must be the Long action id; any other type fails this cast.
        Long offlineId = (Long) obj;
        Intrinsics.f(loader, "this$0");
        Intrinsics.f(commentsThread, "$commentsThread");
        // Nothing touches the thread until the returned Single is subscribed to.
        return Single.fromCallable(new CommentThreadAddTask(isEdit, comment, text, artifacts, commentsThread, offlineId));
    }
}
