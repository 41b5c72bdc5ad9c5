/*
 * Opens the overflow menu of a comment row. On click it picks the entries for the viewer's own
 * comment or for someone else's, drops the share entry when the sharing feature flag is set, and
 * shows them in a ListDialog anchored to the row's menu button. A chosen entry goes to
 * CommentMenuItemClickListener, which posts a message on the same Handler.
 */
package app.collections2;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.reader.views.ListDialog;

import app.di3.PressReaderApp;

import app.discussion.Comment;

public final class CommentMenuClickListener implements View.OnClickListener {
    public final CommentThreadAdapter.CommentHolder holder;
    public final Handler handler;
    public final Comment comment;
    public final Service service;

    /**
     * Labels are read from the application context, not from the clicked view's context.
     */
    public static String getStringResource(CommentMenuClickListener listener, int resId) {
        return PressReaderApp.getInstance().applicationContext.getString(resId);
    }

    public CommentMenuClickListener(CommentThreadAdapter.CommentHolder holder, Handler handler, Comment comment, Service service) {
        this.holder = holder; this.handler = handler; this.comment = comment; this.service = service; }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        final SparseArray<String> items;
        // A comment counts as the viewer's own when its account number equals service.timestamp;
        // that picks OwnCommentMenu over OtherCommentMenu.
        if (service.timestamp == comment.userAccountNumber) {
            items = new OwnCommentMenu(this);
        }

        else {
            items = new OtherCommentMenu(this);
        }

        if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.hideSharing) {
            // Key 0 holds the share label in both menus, so this removes sharing for either menu.
            items.remove(0);
        }

        final ListDialog dialog = new ListDialog(context, items);
        dialog.setItemClickListener(new CommentMenuItemClickListener(handler, comment));
        dialog.showAt(holder.contextMenu);

        // Any layout change of the row dismisses a still-open dialog, so it does not stay anchored
        // to a row that moved or was rebound; the listener removes itself first so it acts only
        // once.
        holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.itemView.removeOnLayoutChangeListener(this);

                if (dialog.isShowing()) { dialog.dismiss(); }
            }
        });
    }
}
