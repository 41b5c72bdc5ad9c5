/*
 * Dialog button handler that turns on internal-memory use on the owner's network state, then
 * reports the stored enabled value with the owner's current service.
 */
package app.auth;

import android.content.DialogInterface;

import java.util.Objects;

import app.connection.Holder;

public final class EnableSyncClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorizer owner;
    public final Holder flagHolder;
    public final boolean enabled;

    public EnableSyncClickListener(DeviceAuthorizer deviceAuthorizer, Holder holder, boolean z10) {
        this.owner = deviceAuthorizer;
        this.flagHolder = holder;
        this.enabled = z10;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthorizer deviceAuthorizer = this.owner;
        Holder holder = this.flagHolder;
        boolean z10 = this.enabled;
        Objects.requireNonNull(deviceAuthorizer);
        // The holder guards against double handling. The first click flips it to true before
        // cancelling, so a second click through any listener sharing this holder does nothing.
        if (!((Boolean) holder.value).booleanValue()) {
            holder.value = Boolean.TRUE;
            dialogInterface.cancel();
            deviceAuthorizer.networkState.setUseInternalMemory(true);
            deviceAuthorizer.notifyResult(z10, deviceAuthorizer.service);
        }
    }
}
