package dialogs;

import android.content.DialogInterface;

/**
 * Button listeners that dialogs share.
 */
public final class DialogListeners {
    /** Cancels the dialog, so its cancel listener runs as for a back press. */
    public static final DialogInterface.OnClickListener CANCEL = (dialog, which) -> dialog.cancel();

    private DialogListeners() {
    }
}
