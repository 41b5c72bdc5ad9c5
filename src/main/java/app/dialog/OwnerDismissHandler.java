package app.dialog;

import android.content.DialogInterface;

// Releases the owner's subscriptions when the dialog is dismissed.
public final class OwnerDismissHandler implements DialogInterface.OnDismissListener {
    /**
     * Must not be null; onDismiss calls it without a check.
     */
    public final ServicePresenter owner;

    public OwnerDismissHandler(ServicePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.dispose();
    }
}
