/*
 * Builds a PostComment for a new comment, a reply or an edit and stores it in the offline action
 * queue, returning the action id. An edit of a comment that is itself still queued, meaning it has
 * a non-zero offlineId, rewrites that queued action as a plain "PostComment". Any other case
 * inserts a new action with the given method. CommentThreadFunction then receives the returned id.
 */
package app.offline;

import app.discussion.Comment;
import app.discussion.CommentThread;
import app.seldefen.OfflineActionDbAdapter;
import app.sync.actions.PostComment;
import jp.Intrinsics;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CommentPostTask implements Callable {
    public final ArticleCommentsLoader loader;
    public final boolean isEdit;
    public final Comment parentComment;
    public final String method;
    public final CommentThread commentsThread;
    public final String text;
    public final ArrayList artifacts;

    public CommentPostTask(ArticleCommentsLoader loader, boolean isEdit, Comment parentComment, String method,
            CommentThread commentsThread, String text, ArrayList artifacts) {
        this.loader = loader;
        this.isEdit = isEdit;
        this.parentComment = parentComment;
        this.method = method;
        this.commentsThread = commentsThread;
        this.text = text;
        this.artifacts = artifacts;
    }

    @Override
    public final Object call() {
        ArticleCommentsLoader loader = this.loader;
        boolean isEdit = this.isEdit;
        Comment parentComment = this.parentComment;
        String method = this.method;
        CommentThread commentsThread = this.commentsThread;
        String text = this.text;
        ArrayList artifacts = this.artifacts;
        Intrinsics.f(loader, "this$0");
        Intrinsics.f(method, "$method");
        Intrinsics.f(commentsThread, "$commentsThread");
        boolean hasParent = true;
        Long offlineId;
        // The edited comment is still only in the queue, so its queued action is changed instead
        // of a separate edit being sent.
        boolean editOffline = isEdit && parentComment != null && (offlineId = parentComment.offlineId) != null
                && offlineId.longValue() != 0L;
        Comment replyTarget;
        if (parentComment != null) {
            // Replies attach to the top-level comment. Replying to a reply R whose parent is P
            // targets P; replying to P itself targets P, with hasParent false.
            replyTarget = parentComment.parent;
            if (replyTarget == null) {
                replyTarget = parentComment;
                hasParent = false;
            }
        } else {
            hasParent = false;
            replyTarget = null;
        }
        String actionMethod = editOffline ? "PostComment" : method;
        // An offline edit of a top-level comment has no target, while an offline edit of a reply
        // keeps that reply's parent as the target.
        Comment target = editOffline && !hasParent ? null : replyTarget;
        String issueId = commentsThread.issueId;
        String articleId = commentsThread.articleId;
        Intrinsics.e(articleId, "commentsThread.articleId");
        String articleTitle = commentsThread.articleTitle;
        PostComment postComment = new PostComment(actionMethod, issueId, target, articleId, articleTitle, text, artifacts);
        long actionId;
        if (editOffline && parentComment != null) {
            loader.serviceManager.getDefaultService();
            Number parentOfflineId = parentComment.offlineId;
            Intrinsics.e(parentOfflineId, "parentComment.offlineId");
            // The comment's offlineId is used as the action id to overwrite.
            actionId = OfflineActionDbAdapter.updateActionData(postComment, parentOfflineId.longValue());
        } else {
            actionId = OfflineActionDbAdapter.insertAction(loader.serviceManager.getDefaultService(), postComment);
        }
        return actionId;
    }
}
