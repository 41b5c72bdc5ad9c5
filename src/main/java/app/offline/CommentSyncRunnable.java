/*
 * Queues the follow-up action for one comment. A comment that exists only offline has its queued
 * action deleted, keyed by its offlineId. A comment with a server postId has an IssueCommentAction
 * queued for the given issue and article. A comment with neither leaves the queue unchanged.
 */
package app.offline;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.db.offline.OfflineActionDbAdapter;
import app.discussion.Comment;
import app.sync.actions.IssueCommentAction;
import jp.Intrinsics;
import io.reactivex.functions.Action;

import java.text.SimpleDateFormat;

public final class CommentSyncRunnable implements Action {
    public final Comment comment;
    public final Service service;
    public final String issueId;
    public final String articleId;

    public CommentSyncRunnable(Comment comment, Service service, String issueId, String articleId) {
        this.comment = comment;
        this.service = service;
        this.issueId = issueId;
        this.articleId = articleId;
    }

    @Override
    public final void run() {
        Comment comment = this.comment;
        Service service = this.service;
        String issueId = this.issueId;
        String articleId = this.articleId;
        Intrinsics.f(comment, "$comment");
        Long offlineId = comment.offlineId;
        // a comment that only exists offline is dropped from the queue instead
        if (offlineId != null && offlineId.longValue() != 0L) {
            OfflineActionDbAdapter.deleteAction(service, offlineId);
        } else {
            String postId = comment.postId;
            // An empty or null postId means the server has no copy of the comment, so nothing is
            // queued.
            if (!TextUtils.isEmpty(postId)) {
                String commentPostId = comment.postId;
                Intrinsics.e(commentPostId, "comment.postId");
                app.seldefen.OfflineActionDbAdapter.insertAction(service, new IssueCommentAction(issueId, articleId, commentPostId));
            }
        }
    }
}
