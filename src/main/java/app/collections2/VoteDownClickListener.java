/*
 * Sends a down-vote for a comment as a VoteAction on the Handler, and sends nothing when the
 * viewer's current vote is already -1.
 */
package app.collections2;

import android.os.Handler;
import android.view.View;

import app.discussion.Comment;

public final class VoteDownClickListener implements View.OnClickListener {
    public final Comment comment;
    public final Handler handler;
    public final int position;

    public VoteDownClickListener(Comment comment, Handler handler, int position) {
        this.comment = comment; this.handler = handler; this.position = position; }

    @Override
    public void onClick(View v) {
        Comment comment = this.comment;
        Handler handler = this.handler;
        // Adds 1 to turn the comment index into the adapter position, since the header takes
        // position 0.
        int position = 1 + this.position;

        if (comment.currentVote != -1) {
            handler.sendMessage(handler.obtainMessage(100001, new CommentThreadAdapter.VoteAction(comment, -1, position)));
        }
    }
}
