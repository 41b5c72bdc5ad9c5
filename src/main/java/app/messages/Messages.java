/*
 * A static helper that shows a server message in an AlertDialog with one OK button, which closes
 * the dialog and does nothing else.
 */
package app.messages;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;

/**
 * Shows a message the server returned for a user action.
 */
public final class Messages {
    private Messages() {
    }

    public static void show(Activity activity, String message) {
        // Returns without building a dialog for a null or finishing activity or a null or empty
        // message.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }
}
