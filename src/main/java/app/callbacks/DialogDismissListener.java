/*
 * Holds six shared dialog button listeners that only close the dialog and differ in how they do
 * it. Kinds 0 and 2 call cancel, which also notifies any cancel listener set on the dialog; kinds
 * 1, 3, 4 and every other value call dismiss, which skips that listener.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener cancelNewspaperDialog = new DialogDismissListener(0);
    public static final DialogDismissListener dismissDialog = new DialogDismissListener(1);
    public static final DialogDismissListener cancelDialog = new DialogDismissListener(2);
    public static final DialogDismissListener dismissAlert = new DialogDismissListener(3);
    public static final DialogDismissListener dismissWithReset = new DialogDismissListener(4);
    public static final DialogDismissListener dismissSilently = new DialogDismissListener(5);
    public final int kind;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Instances keep no state beyond kind, so each static constant can be shared across
        // dialogs.
        switch (this.kind) {
            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            case 3:
                dialogInterface.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }

    public DialogDismissListener(int i) {
        this.kind = i;
    }
}
