/*
 * A dialog button listener that dismisses the dialog and then runs an optional Runnable.
 */
package app.reading.fragments;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int variant;
    public final Runnable action;

    /**
     * variant only picks a switch branch in onClick; the action may be null.
     */
    public DialogClickListener(Runnable action, int variant) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both variants dismiss the dialog and then run the optional action.
        switch (variant) {
            case 0: {
                // Dismissing first means the action always runs against an already dismissed
                // dialog.
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
                return;
            }
            default: {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
                return;
            }
        }
    }
}
