/*
 * Listens for editor actions on the login form. It calls validateAndSubmit on the fragment only
 * when the action id is 6, the value of EditorInfo.IME_ACTION_DONE, and both the trimmed user name
 * and the trimmed password are not blank.
 */
package app.authorization.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.ui2.TextInputUtils;
import ui.binding2.AuthorizationFormBinding;
import kotlin.jvm.internal.Intrinsics;

public final class LoginSubmitListener implements TextView.OnEditorActionListener {
    public final AuthorizationFragment fragment;

    public LoginSubmitListener(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AuthorizationFragment authorizationFragment = this.fragment;
        AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
        Intrinsics.checkNotNullParameter(authorizationFragment, "this$0");
        AuthorizationFormBinding form = authorizationFragment.authorizationForm;
        // If the form binding is still unset, this throws UninitializedPropertyAccessException
        // instead of returning.
        if (form == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authorizationForm");
            throw null;
        }
        TextInputLayout usernameField = form.authorizationUserName;
        // Submit only when both the user name and the password are filled in
        boolean filled = true;
        if (androidx.activity.k_2.isNotBlank(TextInputUtils.getTrimmedText(usernameField))) {
            AuthorizationFormBinding form2 = authorizationFragment.authorizationForm;
            if (form2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authorizationForm");
                throw null;
            }
            // The password is checked only when the user name passes, so a blank name alone is
            // enough to clear filled.
            if (!androidx.activity.k_2.isNotBlank(TextInputUtils.getTrimmedText(form2.authorizationPassword))) {
                filled = false;
            }
        } else {
            filled = false;
        }
        // For example, action 6 with user name "a" and an empty password leaves filled false, and
        // nothing is submitted.
        if (i == 6 && filled) {
            authorizationFragment.validateAndSubmit();
        }
        // Always returns false, so the action is never marked as consumed, even after a submit.
        return false;
    }
}
