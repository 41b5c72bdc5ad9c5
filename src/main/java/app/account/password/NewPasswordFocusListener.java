/*
 * Checks the new-password field's length when it loses focus, and clears that field's error once
 * it regains focus, using the shared change-password view.
 */
package app.account.password;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public final class NewPasswordFocusListener implements View.OnFocusChangeListener {

    public final ChangePasswordView passwordView;

    public NewPasswordFocusListener(ChangePasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            passwordView.newPasswordLayout.setError(null);
        } else if (passwordView.newPasswordLayout.getEditText().getText().toString().length() < 6) {
            passwordView.newPasswordLayout.setError(passwordView.getString(R.string.error_password_short));
        }
    }
}
