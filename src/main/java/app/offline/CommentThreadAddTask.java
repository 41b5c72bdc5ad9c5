/*
 * Applies a posted or edited comment to a CommentThread in memory, after its action has been
 * queued. An edit replaces only the text and artifacts of the given comment. A new comment is
 * built locally, with the current user's profile and the queued offlineId, and is either appended
 * as a top-level post or attached as a reply to the given comment. Only the new-comment path
 * changes postsCount.
 */
package app.offline;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.discussion.Comment;
import app.discussion.CommentThread;
import app.profile.model.Profile;
import jp.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CommentThreadAddTask implements Callable {
    public final boolean isEdit;
    public final Comment comment;
    public final String text;
    public final ArrayList artifacts;
    public final CommentThread commentsThread;
    public final Long offlineId;

    public CommentThreadAddTask(boolean isEdit, Comment comment, String text, ArrayList artifacts,
            CommentThread commentsThread, Long offlineId) {
        this.isEdit = isEdit;
        this.comment = comment;
        this.text = text;
        this.artifacts = artifacts;
        this.commentsThread = commentsThread;
        this.offlineId = offlineId;
    }

    @Override
    public final Object call() {
        boolean isEdit = this.isEdit;
        Comment comment = this.comment;
        String text = this.text;
        ArrayList artifacts = this.artifacts;
        CommentThread commentsThread = this.commentsThread;
        Long offlineId = this.offlineId;
        Intrinsics.f(commentsThread, "$commentsThread");
        if (isEdit) {
            // A null comment makes the edit a no-op, while the thread is still returned.
            if (comment != null) {
                comment.rawText = text;
                comment.artifacts = artifacts;
            }
        } else {
            Service service = commentsThread.service;
            String currentUserName = commentsThread.currentUserName;
            Comment newComment = new Comment();
            newComment.parent = comment;
            newComment.rawText = text;
            newComment.artifacts = artifacts;
            UserInfo userInfo = service.userInfo;
            // The display name comes from the service's userInfo when it is present, and otherwise
            // from the service title.
            String userName = userInfo != null ? userInfo.displayName : service.title;
            newComment.userProfile = new Profile(userName, currentUserName);
            newComment.userAccountNumber = service.timestamp;
            // -1 is the timestamp given to every comment created here.
            newComment.postTimeStamp = -1L;
            newComment.offlineId = offlineId;
            String postId = newComment.postId;
            // comments not yet sent have no post id and are keyed by their offline id
            String key;
            if (TextUtils.isEmpty(postId)) {
                // postId is not set above, so this key is the offline id as a string, or "null"
                // when offlineId is null.
                key = String.valueOf(newComment.offlineId);
            } else {
                key = newComment.postId;
            }
            if (comment != null) {
                commentsThread.postsById.put(key, newComment);
                comment.addReply(newComment);
                // Posts are rebuilt from postsById in insertion order, the same way
                // ArticleCommentsLoader does it, so the new reply takes its place among the
                // existing posts.
                commentsThread.posts = new ArrayList<>(commentsThread.postsById.size());
                for (Comment post : commentsThread.postsById.values()) {
                    if (!commentsThread.posts.contains(post)) {
                        commentsThread.addPost(post);
                    }
                }
            } else {
                // A top-level comment is appended at the end of posts without rebuilding the list.
                commentsThread.posts.add(newComment);
                commentsThread.postsById.put(key, newComment);
            }
            commentsThread.postsCount++;
        }
        return commentsThread;
    }
}
