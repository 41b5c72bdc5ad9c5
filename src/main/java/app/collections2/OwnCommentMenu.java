/*
 * Menu entries for the viewer's own comment: share, copy, edit and delete under keys 0 to 3, with
 * labels read through CommentMenuClickListener.getStringResource.
 */
package app.collections2;

import android.util.SparseArray;

import com.evsanor.ledevoirandroid.R;

public final class OwnCommentMenu extends SparseArray<String> {
    public OwnCommentMenu(CommentMenuClickListener listener) {
        put(0, CommentMenuClickListener.getStringResource(listener, R.string.share_comment));
        put(1, CommentMenuClickListener.getStringResource(listener, R.string.menu_copy));
        put(2, CommentMenuClickListener.getStringResource(listener, R.string.edit));
        put(3, CommentMenuClickListener.getStringResource(listener, R.string.delete_comment));
    }
}
