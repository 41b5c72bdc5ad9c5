/*
 * Static helper that builds and shows an AlertDialog at once, with title, message and button
 * labels from string resources; the values the callbacks return are ignored.
 */
package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;

import kotlin.jvm.functions.Function0;

/**
 * The payment screens' network error dialog: Retry runs onRetry; Cancel, or backing out, runs onCancel.
 */
public final class DialogUtils {

    public static void showNetworkErrorDialog(Context context, Function0<?> onRetry, Function0<?> onCancel) {
        // Pressing Cancel dismisses the dialog rather than cancelling it, so onCancel runs once
        // per close and not twice.
        new AlertDialog.Builder(context)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_network_error)
                .setPositiveButton(R.string.btn_retry, (dialog, which) -> onRetry.invoke())
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> onCancel.invoke())
                .setOnCancelListener(dialog -> onCancel.invoke())
                .show();
    }
}
