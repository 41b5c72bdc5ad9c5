/*
 * Turns a chosen overflow-menu entry into a Handler message that carries the comment, with one
 * message code per entry id; the ids handled are the same keys that OwnCommentMenu and
 * OtherCommentMenu put.
 */
package app.collections2;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.discussion.Comment;

public final class CommentMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final Handler handler;
    public final Comment comment;

    public CommentMenuItemClickListener(Handler handler, Comment comment) {
        this.handler = handler; this.comment = comment; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Handler handler = this.handler;
        Comment comment = this.comment;

        // The switch uses the item id rather than its position; ids outside 0 to 4 send nothing.
        switch ((int) id) {
            case 0:
                handler.sendMessage(handler.obtainMessage(100005, comment));
                break;

            case 1:
                handler.sendMessage(handler.obtainMessage(100008, comment));
                break;

            case 2: {
                handler.sendMessage(handler.obtainMessage(100004, comment));
                break;
            }

            case 3: {
                // This entry wraps the comment in a VoteAction with vote 0 and position + 1
                // instead of sending the bare comment.
                handler.sendMessage(handler.obtainMessage(100002, new CommentThreadAdapter.VoteAction(comment, 0, position + 1)));
                break;
            }

            case 4: {
                handler.sendMessage(handler.obtainMessage(100009, comment));
                break;
            }
        }
    }
}
