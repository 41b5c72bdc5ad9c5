/*
 * A dialog cancel listener whose behaviour is chosen by kind; kind 0 is the only one handled, and
 * it forwards the cancel to the owner's dismiss callback.
 */
package app.auth;

import android.content.DialogInterface;

import app.connection.DialogController;

/**
 * Cancelling the authorizer's device-limit dialog acts as its Cancel button: the authorizer's
 * dismiss callback is told.
 */
public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Selects the branch in onCancel; any value other than 0 throws IllegalStateException when the
     * dialog is cancelled.
     */
    public final int kind;
    public final DeviceAuthorizer owner;

    public AuthCancelListener(DeviceAuthorizer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                DialogController.DismissCallback dismissCallback = owner.dismissCallback;
                // The callback may be unset, in which case cancelling does nothing further.
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
                return;
            }
            default:
                throw new IllegalStateException("No cancel listener of kind " + kind);
        }
    }
}
