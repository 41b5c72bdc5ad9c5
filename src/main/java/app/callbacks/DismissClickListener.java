/*
 * Dialog click listener that dismisses the dialog for every kind, so the four shared instances
 * behave alike and any of them can be reused across dialogs.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    // Shared instances, one per dialog kind
    public static final DismissClickListener dismissFirst = new DismissClickListener(0);
    public static final DismissClickListener dismissSecond = new DismissClickListener(1);
    public static final DismissClickListener dismissThird = new DismissClickListener(2);
    public static final DismissClickListener dismissFourth = new DismissClickListener(3);

    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored. The kind only picks a branch, and all branches do the
        // same thing.
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
