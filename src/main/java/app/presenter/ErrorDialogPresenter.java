/*
 * Shows load errors as an alert dialog with an OK button instead of a toast, and passes no cached
 * user info, so each load fetches from the service. One case is handled specially: a JsonException
 * whose resource key marks a duplicate logon email. For it, the dialog switches to an email-in-use
 * title and message and adds a forgot-password button handled by a DialogActionListener for this
 * presenter.
 */
package app.presenter;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import accounts.DialogActionListener;

import app.authorization.ui.DialogDismissClick;
import app.di3.PressReaderApp;
import app.ui.UserScreen;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorDialogPresenter extends BasePresenter {
    public ErrorDialogPresenter(final Service service, final UserScreen infoView) {
        // Passing null as the user info means load always calls AccountApi, whatever forceLoad is.
        super(service, infoView, null);

        Intrinsics.checkNotNullParameter(infoView, "infoView");
    }

    @Override
    public final void showError(final Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");

        // The default title comes from the application context, and the default message is the
        // throwable's own message, which may be null.
        String dialogTitle = PressReaderApp.getInstance().applicationContext.getString(R.string.error_dialog_title);

        String dialogMessage = throwable.getMessage();

        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setPositiveButton(R.string.btn_ok, DialogDismissClick.DISMISS_TYPE_1);

        if (throwable instanceof JsonException) {
            final JsonException jsonException = (JsonException) throwable;
            // The match is an exact comparison with that resource key. Any other JsonException, or
            // any other throwable, keeps the default title and message.
            if (Intrinsics.areEqual(jsonException.resourceKey,
                    "Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage")) {
                dialogMessage = PressReaderApp.getInstance().applicationContext.getString(
                        R.string.error_email_exists_restore_password);
                dialogTitle = PressReaderApp.getInstance().applicationContext.getString(R.string.error_email_in_use);

                builder.setNegativeButton(R.string.forgot_password, new DialogActionListener(this, 1));
            }
        }

        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        // The title and message are set on the builder just before it is shown, so
        // the email-in-use replacements above take effect.
        builder.show();
    }
}
