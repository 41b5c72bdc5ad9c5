/*
 * Error handler for an authorization call. It tags a device-limit error with the user name, then
 * hands the error to the owner's failure handling. Along with the error it passes a retry action
 * that repeats the same authorizeDevice call with the captured credentials and url.
 */
package app.auth;

import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class DeviceLimitConsumer implements Consumer {
    public final DeviceAuthorizer owner;
    public final String userName;
    public final String first;
    public final String second;
    public final String third;

    public DeviceLimitConsumer(DeviceAuthorizer deviceAuthorizer, String str, String str2, String str3, String str4) {
        this.owner = deviceAuthorizer;
        this.userName = str;
        this.first = str2;
        this.second = str3;
        this.third = str4;
    }

    @Override // app.functions.Consumer2
    public final void accept(Object obj) {
        DeviceAuthorizer deviceAuthorizer = this.owner;
        String userName = this.userName;
        String password = this.first;
        String serverKey = this.second;
        String url = this.third;
        Throwable throwable = (Throwable) obj;
        Objects.requireNonNull(deviceAuthorizer);
        // Only a DeviceLimitException gets the user name, which is stored under the key "username"
        // in its extras bundle before the failure handler sees the error.
        if (throwable instanceof DeviceLimitException) {
            ((DeviceLimitException) throwable).getExtras().putString("username", userName);
        }
        // The lambda captures the four local values, so a retry reuses exactly the original
        // userName, password, serverKey and url.
        deviceAuthorizer.handleAuthFailure(throwable, () -> deviceAuthorizer.authorizeDevice(userName, password, serverKey, url));
    }

}
