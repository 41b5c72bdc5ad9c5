package actions;

import app.oauth.OAuthDialog;

/**
 * Runs a task of the app for a target and a value; kind picks which.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ActionRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                // The sign-in page closed its window with a link: the window closes as without
                // one, and the link is handled as an app link.
                OAuthDialog.JsBridge bridge = (OAuthDialog.JsBridge) target;
                OAuthDialog dialog = bridge.outer;
                dialog.dismiss();
                dialog.listener.onClose();
                bridge.processAuthUrl((String) value);
                return;
            }
            default:
                throw new IllegalStateException("no task of kind " + kind);
        }
    }
}
