/*
 * Handles two click actions of the password-recovery part of the authorization screen, chosen by
 * kind. Kind 0 reads the recovery user name and checks it. When the check passes, it clears the
 * field's error and starts a ConnectionErrorDialog whose callbacks are bound to the fragment and
 * that name. When the check fails, it marks the field with an empty-username error. Every other
 * kind ends the fragment through finishWithResult(2, false).
 */
package app.authorization.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.ledevoirandroid.R;

import kotlin.jvm.internal.Intrinsics;

import app.ui2.TextInputUtils;
import ui.binding2.ScreenBinding;
import app.connection.ConnectionErrorDialog;
import catalog.loader.CallbackDispatcher;
import app.issue2.TaskCallback;

public final class RecoveryClickListener implements View.OnClickListener {
    /**
     * 0 submits the recovery user name; any other value finishes with result 2.
     */
    public final int kind;
    public final AuthorizationFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                AuthorizationFragment fragment = this.owner;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.finishWithResult(2, false);
                return;
            }
            case 0: {
                AuthorizationFragment fragment = this.owner;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The fragment's binding must be a ScreenBinding; the value read here is what gets
                // checked and later bound into the cancel callback.
                String userName = TextInputUtils.getTrimmedText(((ScreenBinding) fragment.getBinding()).authorizationRecovery.recoveryUserName);
                // Only when androidx.activity.k_2.isNotBlank returns true does the request path
                // run; otherwise the field shows the empty-username error.
                if (androidx.activity.k_2.isNotBlank(userName)) {
                    TextInputLayout recoveryUserName = ((ScreenBinding) fragment.getBinding()).authorizationRecovery.recoveryUserName;
                    Intrinsics.checkNotNullExpressionValue(recoveryUserName, "binding.authorizationRecovery.recoveryUserName");
                    recoveryUserName.setErrorEnabled(true);
                    // Error display stays enabled but the message is set to null, which clears an
                    // earlier empty-username error before the request starts.
                    recoveryUserName.setError(null);
                    ConnectionErrorDialog connectionErrorDialog = new ConnectionErrorDialog(fragment.getActivity());
                    connectionErrorDialog.cancelCallback = new CallbackDispatcher(fragment, userName, 2);
                    connectionErrorDialog.callback = new TaskCallback(fragment, 5);
                    // Both callbacks are assigned before retry is called, so they are already in
                    // place when the dialog starts its work.
                    connectionErrorDialog.retry();
                } else {
                    TextInputLayout recoveryUserName = ((ScreenBinding) fragment.getBinding()).authorizationRecovery.recoveryUserName;
                    Intrinsics.checkNotNullExpressionValue(recoveryUserName, "binding.authorizationRecovery.recoveryUserName");
                    // The error text comes from the clicked view's context, and focus then moves
                    // to the field so the user can type straight away.
                    String error = view.getContext().getString(R.string.error_empty_username);
                    recoveryUserName.setErrorEnabled(true);
                    recoveryUserName.setError(error);
                    ((ScreenBinding) fragment.getBinding()).authorizationRecovery.recoveryUserName.requestFocus();
                }
                return;
            }
        }
    }

    public RecoveryClickListener(AuthorizationFragment authorizationFragment, int kind) {
        this.kind = kind;
        this.owner = authorizationFragment;
    }
}
