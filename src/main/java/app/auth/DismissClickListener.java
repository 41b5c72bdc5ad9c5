/*
 * Dialog button handler with two behaviours chosen by kind. Kind 0 cancels the dialog and disposes
 * the owning authorizer. Any other kind dismisses the dialog and runs the controller's dismiss
 * callback if one is set.
 */
package app.auth;

import android.content.DialogInterface;

import java.util.Objects;

import app.connection.DialogController;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DeviceAuthorizer owner;

    public DismissClickListener(DeviceAuthorizer deviceAuthorizer, int i) {
        this.kind = i;
        this.owner = deviceAuthorizer;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                DeviceAuthorizer deviceAuthorizer = this.owner;
                Objects.requireNonNull(deviceAuthorizer);
                // Kind 0 matches the cancel listener's steps: cancel first, then dispose the
                // owner.
                dialogInterface.cancel();
                deviceAuthorizer.dispose();
                return;
            default:
                DialogController dialogController = (DialogController) (Object) this.owner;
                Objects.requireNonNull(dialogController);
                dialogInterface.dismiss();
                DialogController.DismissCallback dismissCallback = dialogController.dismissCallback;
                // The callback is optional; when none is set, the click only dismisses the dialog.
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                    return;
                }
                return;
        }
    }
}
