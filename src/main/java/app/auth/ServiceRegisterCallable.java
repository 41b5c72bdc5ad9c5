/*
 * Background task for registering with a user name and password. When an existing service is
 * given, it first drops that service's authorization. It then registers by key using the owner's
 * url and configured service name, returning whatever the storage returns.
 */
package app.auth;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceRegisterCallable implements Callable {
    public final DeviceAuthorizer owner;
    public final Service service;
    public final String userName;
    public final String password;

    public ServiceRegisterCallable(DeviceAuthorizer deviceAuthorizer, Service service, String str, String str2) {
        this.owner = deviceAuthorizer;
        this.service = service;
        this.userName = str;
        this.password = str2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        DeviceAuthorizer deviceAuthorizer = this.owner;
        Service service = this.service;
        String str = this.userName;
        String str2 = this.password;
        // A null service skips deauthorization, so a first sign-in goes straight to registration.
        if (service != null) {
            deviceAuthorizer.storage.deauthorize(service, false);
        }
        return deviceAuthorizer.storage.registerByKey(deviceAuthorizer.url, deviceAuthorizer.settings.serviceName, str, str2);
    }
}
