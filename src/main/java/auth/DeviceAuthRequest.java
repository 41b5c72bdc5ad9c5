package auth;

import java.util.List;

import app.auth.DeviceAuthorizer;

/**
 * A device sign-in waiting for the user to pick one of several services: the picked row's service
 * completes the authorization with these credentials.
 */
public final class DeviceAuthRequest implements DeviceAuthorizer.AuthCallback {
    public final DeviceAuthorizer authorizer;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;
    public final List<String> options;

    public DeviceAuthRequest(DeviceAuthorizer authorizer, String firstArg, String secondArg, String thirdArg, List<String> options) {
        this.authorizer = authorizer;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.options = options;
    }
}
