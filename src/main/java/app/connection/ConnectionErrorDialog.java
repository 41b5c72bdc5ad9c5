package app.connection;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;
import app.di3.PressReaderApp;
import app.issue2.TaskCallback;

/**
 * "Connection Error" dialog with {@code Retry} and {@code Cancel} buttons.
 * A shared flag lets the buttons and cancelling act only once.
 */
public final class ConnectionErrorDialog extends DialogController {

    public ConnectionErrorDialog(Context context) {
        super(context);
    }

    /**
     * Without a connection the dialog is shown again; with one, the cancel callback is invoked,
     * not a retry action.
     */
    public final void retry() {
        if (!NetworkUtils.isConnected()) {
            show();
        } else {
            DialogController.CancelCallback callback = cancelCallback;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * Shows the dialog unless the app configuration disables it.
     */
    public final void show() {
        if (PressReaderApp.getInstance()
                .getAppConfiguration().network.disabled) {
            return;
        }

        // A fresh flag for each show, shared by Retry, Cancel and the cancel listener so only the
        // first of them acts.
        Holder<Boolean> flag = new Holder<>(Boolean.FALSE);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this.context);

        String message = this.message;
        String text = message == null
                ? this.context.getString(R.string.error_connection)
                : message;
        builder.setMessage(text);
        builder.setCancelable(true);
        builder.setOnCancelListener(new CancelDismissListener(flag, this));
        builder.setPositiveButton(
                this.context.getString(R.string.btn_retry),
                new ClickActionListener(flag, this, 0));
        builder.setNegativeButton(
                this.context.getString(R.string.btn_cancel),
                new DialogActionListener(flag, this, 0));
        // Builds and shows the dialog, then tells the show callback, if set.
        builder.show();

        DialogController.Callback callback = this.callback;
        if (callback != null) {
            callback.updateMainDialog();
        }
    }

}
