/*
 * Supplies shared dialog click handlers, chosen by an integer kind. Kind 0 cancels the dialog.
 * Kinds 1, 2 and every other value only dismiss it. The four static instances cover kinds 0 to 3,
 * and the clicked button index is never read.
 */
package app.reader;

import android.content.DialogInterface;

import app.autotranslate.ui.AutoTranslateSettingsFragment;
import app.reading.dialogs.EditCollectionDialog;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import jp.i_2;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public static final DialogButtonListener cancelAction = new DialogButtonListener(0);
    public static final DialogButtonListener dismissCommentsAction = new DialogButtonListener(1);
    public static final DialogButtonListener dismissSkuAction = new DialogButtonListener(2);
    public static final DialogButtonListener dismissAction = new DialogButtonListener(3);
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 falls through to a plain
     * dismiss.
     */
    public final int type;

    public DialogButtonListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        if (type == 0) {
            int initialTag = DocumentReaderActivity.INITIAL_STATE;
            i_2.f(dialogInterface, "dialog");
            // Uses cancel rather than dismiss, so an OnCancelListener set on the dialog also runs.
            dialogInterface.cancel();
        } else if (type == 1) {
            int defaultFlags = BaseCommentsThreadView.defaultFlags;
            dialogInterface.dismiss();
        } else if (type == 2) {
            int maxWidth = EditCollectionDialog.DIALOG_MAX_WIDTH;
            dialogInterface.dismiss();
        } else {
            dialogInterface.dismiss();
        }
    }
}
