/*
 * Applies the results of comment actions to a comment-thread view, choosing the path by kind. Kind
 * 0 receives an int array of vote counts, writes them into the action's comment and redraws that
 * comment. Any other kind receives a JSON reply and, only when its "ok" field is true, removes the
 * comment from the thread and refreshes the whole view. Both paths dismiss the progress dialog
 * first.
 */
package app.comments.handlers;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.util.Objects;

import app.collections2.CommentThreadAdapter;
import app.discussion.Comment;
import app.discussion.CommentThread;
import io.reactivex.functions.Consumer;

public final class CommentActionConsumer implements Consumer {

    public final int kind;

    public final BaseCommentsThreadView view;

    public final CommentThreadAdapter.VoteAction item;

    public CommentActionConsumer(BaseCommentsThreadView view, CommentThreadAdapter.VoteAction item, int kind) {
        this.kind = kind;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                BaseCommentsThreadView view = this.view;
                CommentThreadAdapter.VoteAction voteAction = item;
                // The array must hold at least three ints, in this order: like votes, hate votes,
                // current vote. A shorter array throws ArrayIndexOutOfBoundsException.
                int[] intArray = (int[]) value;
                int defaultFlags = BaseCommentsThreadView.defaultFlags;
                view.dismissProgressDialog();
                Comment comment = voteAction.comment;
                Objects.requireNonNull(comment);
                comment.likeItVotes = intArray[0];
                comment.hateItVotes = intArray[1];
                comment.currentVote = intArray[2];
                view.updateComment(voteAction);
                return;
            }
            default: {
                BaseCommentsThreadView view2 = this.view;
                CommentThreadAdapter.VoteAction voteAction2 = item;
                JsonElement jsonElement = (JsonElement) value;
                int defaultFlags = BaseCommentsThreadView.defaultFlags;
                view2.dismissProgressDialog();
                // A null reply, or one whose ok is false, leaves the thread unchanged and only
                // closes the dialog.
                if (jsonElement != null && jsonElement.getAsJsonObject().get("ok").getAsBoolean()) {
                    CommentThread commentThread = view2.thread;
                    Comment comment2 = voteAction2.comment;
                    // The comment is taken out of both the post list and the id map, and the count
                    // is decremented, so all three stay in step. The article's comment count is
                    // then copied from the thread's count.
                    commentThread.posts.remove(comment2);
                    commentThread.postsById.remove(comment2.postId);
                    commentThread.postsCount--;
                    view2.article.commentCount = view2.thread.postsCount;
                    view2.refreshAll();
                }
                return;
            }
        }
    }
}
