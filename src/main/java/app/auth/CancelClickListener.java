/*
 * Dialog button handler that ends the authorization flow by cancelling the dialog and then
 * disposing the owning authorizer.
 */
package app.auth;

import android.content.DialogInterface;

import java.util.Objects;

/**
 * The kind value selects a branch in onClick, but either kind cancels the dialog and disposes the
 * owner in the same order.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DeviceAuthorizer owner;

    public CancelClickListener(DeviceAuthorizer deviceAuthorizer, int i) {
        this.kind = i;
        this.owner = deviceAuthorizer;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                DeviceAuthorizer deviceAuthorizer = this.owner;
                // requireNonNull throws a NullPointerException before the dialog is touched if the
                // listener was built with a null owner.
                Objects.requireNonNull(deviceAuthorizer);
                dialogInterface.cancel();
                deviceAuthorizer.dispose();
                return;
            default:
                DeviceAuthorizer deviceAuthorizer2 = this.owner;
                Objects.requireNonNull(deviceAuthorizer2);
                dialogInterface.cancel();
                deviceAuthorizer2.dispose();
                return;
        }
    }
}
