/*
 * Builds a get-user-services request that carries the user's authentication XML instead of the
 * service element. It registers a start listener on each services/service element, sends the
 * request to the owner's URL, and returns the map the listener filled.
 */
package app.auth;

import android.sax.StartElementListener;

import app.api.ServiceRequest;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * The services the user's credentials can register the device on ("get-user-services", sent with
 * the authentication of universal-register): service name to display name, for
 * ServiceSelectionConsumer 0.
 */
public final class DeviceRegisterCallable implements Callable {
    public final DeviceAuthorizer owner;
    public final String userName;
    public final String password;
    public final String accessNumber;

    public DeviceRegisterCallable(DeviceAuthorizer owner, String userName, String password, String accessNumber) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.accessNumber = accessNumber;
    }

    @Override
    public Object call() throws Exception {
        // Filled only by the listener below; a repeated service-name keeps the last display name,
        // and a missing attribute stores a null key or value.
        HashMap<String, String> services = new HashMap<>();
        ServiceRequest request = new ServiceRequest("get-user-services", false);
        // With includeService off, the authentication XML set next is what identifies the user.
        request.includeService = false;
        request.extraXml = owner.storage.buildAuthenticationXml(userName, password, accessNumber, "");
        request.responseElement.getChild("services").getChild("service").setStartElementListener(
                (StartElementListener) attributes -> services.put(attributes.getValue("service-name"), attributes.getValue("display-service-name")));
        request.sendDefault(null, owner.url);
        // If no service element was parsed, the map comes back empty.
        return services;
    }
}
