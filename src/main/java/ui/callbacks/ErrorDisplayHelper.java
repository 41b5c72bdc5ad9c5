/*
 * Shows an error message for an EditText on the nearest suitable widget: a TextInputLayout parent,
 * else a LabeledEditTextLayout grandparent, else the EditText itself.
 */
package ui.callbacks;

import android.view.ViewParent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

public final class ErrorDisplayHelper {

    public final void showError(EditText editText, String str) {
        ViewParent parent = editText.getParent();
        // The error is enabled on the layout before its text is set.
        if (parent instanceof TextInputLayout) {
            ((TextInputLayout) editText.getParent()).setErrorEnabled(true);
            ((TextInputLayout) editText.getParent()).setError(str);
        } else if (parent.getParent() == null || !(parent.getParent() instanceof LabeledEditTextLayout)) {
            editText.setError(str);
        } else {
            ((LabeledEditTextLayout) parent.getParent()).setError(str);
        }
    }
}
