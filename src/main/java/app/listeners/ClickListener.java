package app.listeners;

import app.auth.DeviceAuthorizer;
import app.connection.DialogController;

/**
 * Dismiss callbacks picked by kind; kind 9 hands the dismissal of the authorizer's connection-error
 * dialog on to the authorizer's own dismiss callback.
 */
public final class ClickListener implements DialogController.DismissCallback {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 9: {
                DialogController.DismissCallback dismissCallback = ((DeviceAuthorizer) target).dismissCallback;
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
                return;
            }
            default:
                throw new IllegalStateException("No dismiss callback of kind " + kind);
        }
    }
}
