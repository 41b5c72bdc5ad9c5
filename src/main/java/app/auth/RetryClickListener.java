/*
 * Retry button handler: it cancels the dialog and asks the owner to run authorizeWithCredentials
 * again with the user name and the two stored strings, in their captured order.
 */
package app.auth;

import android.content.DialogInterface;

import java.util.Objects;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorizer owner;
    public final String userName;
    public final String first;
    public final String second;

    public RetryClickListener(DeviceAuthorizer deviceAuthorizer, String str, String str2, String str3) {
        this.owner = deviceAuthorizer;
        this.userName = str;
        this.first = str2;
        this.second = str3;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthorizer deviceAuthorizer = this.owner;
        String str = this.userName;
        String str2 = this.first;
        String str3 = this.second;
        Objects.requireNonNull(deviceAuthorizer);
        // Cancelling first closes this dialog before the new attempt starts.
        dialogInterface.cancel();
        deviceAuthorizer.authorizeWithCredentials(str, str2, str3);
    }
}
