/*
 * Validates the confirm-password field of the change-password view when it loses focus, and clears
 * that field's error when it gains focus.
 */
package app.account.password;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public final class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {

    public final ChangePasswordView passwordView;

    public ConfirmPasswordFocusListener(ChangePasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Clearing on focus gain means an error shown after a mismatch stays visible until the
            // user returns to this field.
            passwordView.confirmPasswordLayout.setError(null);
        } else {
            String newPassword = passwordView.newPasswordLayout.getEditText().getText().toString();
            String confirm = passwordView.confirmPasswordLayout.getEditText().getText().toString();
            // The comparison is exact and case-sensitive: "Secret1" against "secret1" sets the
            // error, while equal text leaves the layout without an error, since it was cleared on
            // focus.
            if (!newPassword.equals(confirm)) {
                passwordView.confirmPasswordLayout.setError(passwordView.getString(R.string.error_passwords_not_match));
            }
        }
    }
}
