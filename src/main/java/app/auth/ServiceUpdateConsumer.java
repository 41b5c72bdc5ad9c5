/*
 * Passes a received Service on to a DeviceAuthorizer. In mode 0 the service is always stored, but
 * notifyResult(true, …) is called only for a registered user, so a device account is stored
 * without a result. Any other mode stores it and calls confirmInternalMemory(true).
 */
package app.auth;

import io.reactivex.functions.Consumer;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceUpdateConsumer implements Consumer {
    public final int mode;
    public final DeviceAuthorizer owner;

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0:
                DeviceAuthorizer deviceAuthorizer = this.owner;
                Service service = (Service) object;
                deviceAuthorizer.service = service;
                if (service.isRegisteredUser()) {
                    deviceAuthorizer.notifyResult(true, service);
                    return;
                }
                return;
            default:
                this.owner.service = (Service) object;
                this.owner.confirmInternalMemory(true);
                return;
        }
    }

    public ServiceUpdateConsumer(DeviceAuthorizer scanDownloadUseCase, int mode) {
        this.mode = mode;
        this.owner = scanDownloadUseCase;
    }

}
