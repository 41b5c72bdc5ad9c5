/*
 * Dialog click listener with three shared instances. Every action value dismisses the dialog, and
 * the clicked button id is ignored.
 */
package app.connection;

import android.content.DialogInterface;

public final class ClickAction implements android.content.DialogInterface.OnClickListener {

    public static final ClickAction DISMISS_POSITIVE = new ClickAction(0);
    public static final ClickAction DISMISS_NEUTRAL = new ClickAction(1);
    public static final ClickAction RESET = new ClickAction(2);

    public final int action;

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {

        // All branches dismiss the dialog, so instances differ only in their action value.
        switch (action) {
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }

    public ClickAction(int action) {
        this.action = action;
    }

}
