/*
 * Menu entries for another user's comment: share, copy and report under keys 0, 1 and 4, matching
 * ids that CommentMenuItemClickListener handles.
 */
package app.collections2;

import android.util.SparseArray;

import com.evsanor.ledevoirandroid.R;

public final class OtherCommentMenu extends SparseArray<String> {
    public OtherCommentMenu(CommentMenuClickListener listener) {
        put(0, CommentMenuClickListener.getStringResource(listener, R.string.share_comment));
        put(1, CommentMenuClickListener.getStringResource(listener, R.string.menu_copy));
        put(4, CommentMenuClickListener.getStringResource(listener, R.string.report_comment));
    }
}
