/*
 * Passes Rx results on to a DeviceAuthorizer. Mode 0 expects a Throwable and hands it to
 * handleAuthError. Any other mode stores the received Service on the owner and then calls
 * confirmInternalMemory(true).
 */
package app.auth;

import io.reactivex.functions.Consumer;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceLoadConsumer implements Consumer {
    public final int mode;
    public final DeviceAuthorizer owner;

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0:
                DeviceAuthorizer.handleAuthError(this.owner, (Throwable) object);
                return;
            default:
                this.owner.service = (Service) object;
                this.owner.confirmInternalMemory(true);
                return;
        }
    }

    public ServiceLoadConsumer(DeviceAuthorizer owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

}
