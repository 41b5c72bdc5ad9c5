/*
 * Queues a vote on a comment, replacing any vote already queued for it, and works out the new like
 * and dislike counts. It returns them as an array of likes, dislikes and vote, without changing
 * the Comment. The previous vote comes from the queued action's payload if there is one, and
 * otherwise from comment.currentVote.
 */
package app.offline;

import app.collections2.CommentThreadAdapter.VoteAction;
import app.discussion.Comment;
import app.json.JsonUtils;
import app.seldefen.OfflineActionDbAdapter;
import app.sync.actions.CommentVote;
import jp.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class CommentVoteCountTask implements Callable {
    public final String articleId;
    public final VoteAction info;
    public final Service service;

    public CommentVoteCountTask(String articleId, VoteAction info, Service service) {
        this.articleId = articleId;
        this.info = info;
        this.service = service;
    }

    @Override
    public final Object call() {
        String articleId = this.articleId;
        VoteAction voteAction = this.info;
        Service service = this.service;
        Intrinsics.f(voteAction, "$info");
        String postId = voteAction.comment.postId;
        Intrinsics.e(postId, "info.comment.postId");
        CommentVote commentVote = new CommentVote(articleId, postId, voteAction.vote);
        // A queued vote for the same comment is overwritten under its actionId, so each comment
        // keeps one queued vote.
        CommentVote existingVote = (CommentVote) OfflineActionDbAdapter.findAction(commentVote, service);
        if (existingVote == null) {
            OfflineActionDbAdapter.insertAction(service, commentVote);
        } else {
            OfflineActionDbAdapter.updateAction(service, commentVote, existingVote.actionId);
        }
        Comment comment = voteAction.comment;
        int likes = comment.likeItVotes;
        int dislikes = comment.hateItVotes;
        // withdraw the previous vote before counting the new one
        if (existingVote != null) {
            // A payload without a "vote" key reads as 0, and any value other than 1 withdraws a
            // dislike.
            if (JsonUtils.getInt(existingVote.payload, "vote", 0) != 1) {
                dislikes--;
            } else {
                likes--;
            }
        } else {
            int currentVote = comment.currentVote;
            // A currentVote of 0 means there was no vote, so nothing is withdrawn.
            if (currentVote != 0) {
                if (currentVote != 1) {
                    dislikes--;
                } else {
                    likes--;
                }
            }
        }
        int vote = voteAction.vote;
        // Example: likes 10, dislikes 3, currentVote 1, nothing queued and a new vote of -1. The
        // like is withdrawn (9), the dislike is added (4), and the result is [9, 4, -1].
        if (vote == 1) {
            likes++;
        } else {
            dislikes++;
        }
        return new int[]{likes, dislikes, vote};
    }
}
