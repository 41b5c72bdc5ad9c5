/*
 * Runs one of two tasks on the reader activity, picked by an integer kind. Kind 0 prepares the
 * open document in a fixed order: it marks it read, cleans invalid files, chooses a storage
 * directory and then turns on offline mode. Any other kind shows an error dialog saying storage is
 * unavailable. That dialog is built once and kept in the activity's alertDialog field, so later
 * runs show the same instance again.
 */
package app.reader;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import app.account.CancelListener;
import app.document.DocumentItem;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import jp.i_2;

import app.download2.Issue;

public final class DocumentLoadRunnable implements Runnable {
    public final int type;
    public final DocumentReaderActivity activity;

    public DocumentLoadRunnable(DocumentReaderActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.type;
        // documentItem is read again before each step, and the run ends in an exception as soon as
        // any read finds it null, so later steps do not run.
        if (type == 0) {
            DocumentReaderActivity readerActivity = this.activity;
            int initialTag = DocumentReaderActivity.INITIAL_STATE;
            i_2.f(readerActivity, "this$0");
            DocumentItem documentItem = readerActivity.documentItem;
            if (documentItem != null) {
                documentItem.markRead();
                Issue issue = readerActivity.documentItem;
                if (issue != null) {
                    issue.cleanInvalidFiles();
                    Issue storageIssue = readerActivity.documentItem;
                    if (storageIssue != null) {
                        // Offline mode is switched on only after invalid files are cleaned and a
                        // storage directory has been chosen.
                        storageIssue.chooseStorageDir();
                        DocumentItem offlineItem = readerActivity.documentItem;
                        if (offlineItem != null) {
                            offlineItem.setOfflineMode(true);
                        } else {
                            i_2.n("documentItem");
                            throw null;
                        }
                    } else {
                        i_2.n("documentItem");
                        throw null;
                    }
                } else {
                    i_2.n("documentItem");
                    throw null;
                }
            } else {
                i_2.n("documentItem");
                throw null;
            }
        } else {
            DocumentReaderActivity readerActivity = this.activity;
            int initialTag = DocumentReaderActivity.INITIAL_STATE;
            i_2.f(readerActivity, "this$0");
            Dialog dialog = readerActivity.alertDialog;
            // The dialog is built only on the first run. Later runs call show() on the stored
            // instance, so its title, message and cancel handling stay as set here.
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(readerActivity);
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(R.string.error_storage_not_available);
                builder.setCancelable(true);
                // Because the dialog is cancelable, cancelling it (for example with back) goes to
                // a CancelListener of kind 1 that holds the activity.
                builder.setOnCancelListener(new CancelListener(readerActivity, 1));
                // builder.show() returns the dialog it created, and storing it lets later runs
                // reuse it instead of building a new one.
                readerActivity.alertDialog = builder.show();
                return;
            }
            dialog.show();
        }
    }
}
