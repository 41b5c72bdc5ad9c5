/*
 * Handles the editor action of a recovery input field. When the keyboard's Done action fires and
 * the trimmed text is not empty, it passes a RecoveryAction carrying that text to the
 * authorization view model.
 */
package app.authorization.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.ui2.TextInputUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FieldSubmitListener implements TextView.OnEditorActionListener {
    public final TextInputLayout textInputLayout;
    public final AuthorizationFragment fragment;

    public FieldSubmitListener(TextInputLayout textInputLayout, AuthorizationFragment authorizationFragment) {
        this.textInputLayout = textInputLayout;
        this.fragment = authorizationFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        TextInputLayout textInputLayout = this.textInputLayout;
        AuthorizationFragment authorizationFragment = this.fragment;
        AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
        Intrinsics.checkNotNullParameter(textInputLayout, "$this_apply");
        Intrinsics.checkNotNullParameter(authorizationFragment, "this$0");
        // Other action ids, and input that is empty or whitespace-only after trimming, are
        // ignored. The text is trimmed once for the test and again for the value that is sent.
        if (i == EditorInfo.IME_ACTION_DONE && TextInputUtils.getTrimmedText(textInputLayout).length() > 0) {
            String text = TextInputUtils.getTrimmedText(textInputLayout);
            authorizationFragment.getViewModel().setAction(new AuthorizationAction.RecoveryAction(text));
        }
        // Returning false leaves the action unconsumed, so the TextView's own handling of it still
        // runs.
        return false;
    }
}
