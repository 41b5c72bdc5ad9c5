/*
 * A Callable that serves kind 2 only. It registers the device at url through the app's
 * AuthorizationManager and returns the new service's id in a ServiceAuthResult.
 */
package app.request;

import app.api.ServiceAuthResult;
import app.auth.AuthorizationManager;
import app.di3.PressReaderApp;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

/**
 * Kind 2: DeviceAuthorizer.authorizeByUrl's registration of the device on the service at url
 * (register-device, as AuthorizationManager.getDefaultService does for the default one).
 */
public final class UrlRequest implements Callable {
    public final Object target;
    public final String url;
    public final int kind;

    public UrlRequest(Object target, String url, int kind) {
        this.target = target;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        // A wrong kind fails when the callable runs, not when it is built.
        if (kind != 2) {
            throw new IllegalStateException("no request of kind " + kind);
        }
        AuthorizationManager manager = PressReaderApp.getInstance().componentRegistry.authorizationManagerProvider.get();
        // The service name comes from the manager's settings, not from the caller. Exceptions from
        // registration reach whoever runs call().
        Service service = manager.registerDevice(url, manager.settings.serviceName);
        ServiceAuthResult result = new ServiceAuthResult();
        result.serviceId = service.serviceId;
        // The result is always marked pending, and only the service id is filled in from the
        // registration.
        result.pending = true;
        return result;
    }
}
