/*
 * Provides shared DialogInterface.OnClickListener instances whose only effect, for every type, is
 * to dismiss the dialog. Six preset constants cover types 0 to 5, so callers can reuse one
 * listener instead of building a new one for each dialog.
 */
package app.authorization.ui;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.download.NewspaperItemClickHandler;
import app.fragments2.LibrarySeeAllFragment;

public final class DialogDismissClick implements DialogInterface.OnClickListener {
    /**
     * Types 0 to 5 each have a constant, and a new DialogDismissClick with any other type still
     * dismisses through the default branch.
     */
    public static final DialogDismissClick DISMISS_CALLBACK_0 = new DialogDismissClick(0);
    public static final DialogDismissClick DISMISS_TYPE_1 = new DialogDismissClick(1);
    public static final DialogDismissClick DISMISS_CALLBACK_2 = new DialogDismissClick(2);
    public static final DialogDismissClick DISMISS_TYPE_3 = new DialogDismissClick(3);
    public static final DialogDismissClick DISMISS_CALLBACK_4 = new DialogDismissClick(4);
    public static final DialogDismissClick DISMISS_CALLBACK_5 = new DialogDismissClick(5);
    public final int type;

    public DialogDismissClick(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Every branch, including the default, ends in the same dismiss() call, and the button
        // index i is ignored.
        switch (this.type) {
            case 0:
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                LibrarySeeAllFragment.Companion companion2 = LibrarySeeAllFragment.companion;
                dialogInterface.dismiss();
                return;
            case 4:
                int commentsDefault = BaseCommentsThreadView.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
