package app.auth;

import app.connection.DialogController;

/**
 * The authorizer's connection-error retry: once the connection is back, the check goes on with
 * the request it could not send. Also held as the authorizer's service chooser, whose host shows
 * the service list.
 */
public final class ErrorDialogCallback implements DialogController.CancelCallback {
    public final DeviceAuthorizer host;

    public ErrorDialogCallback(DeviceAuthorizer host) {
        this.host = host;
    }

    @Override
    public final void onCancel() {
        host.authorizeByUrl();
    }
}
