package dispatch;

import android.content.Intent;
import android.net.Uri;

import app.oauth.OAuthDialog;

/**
 * Runs a task of the app for a target and a value; kind picks which.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public DispatchRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                // The sign-in page asked to show a link in the browser, outside the dialog.
                OAuthDialog.JsBridge bridge = (OAuthDialog.JsBridge) target;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) value));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bridge.outer.getContext().startActivity(intent);
                return;
            }
            default:
                throw new IllegalStateException("no task of kind " + kind);
        }
    }
}
