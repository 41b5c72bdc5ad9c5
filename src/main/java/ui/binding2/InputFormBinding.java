/*
 * Binds the recovery form layout, a LinearLayout root with a submit button and a username input
 * field, to typed fields; ScreenBinding calls bind on its recovery child view.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.ledevoirandroid.R;

public final class InputFormBinding implements ViewBinding {
    public final LinearLayout container;
    public final MaterialButton submitButton;
    /**
     * Filled from the constructor's inputLayout argument, found under recovery_user_name.
     */
    public final TextInputLayout recoveryUserName;

    public InputFormBinding(LinearLayout container, MaterialButton submitButton,
                            TextInputLayout inputLayout) {
        this.container = container;
        this.submitButton = submitButton;
        this.recoveryUserName = inputLayout;
    }

    public static InputFormBinding bind(View rootView) {
        int id = R.id.recovery_btn_recovery;
        MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton != null) {
            id = R.id.recovery_user_name;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout != null) {
                return new InputFormBinding((LinearLayout) rootView, submitButton, inputLayout);
            }
        }
        // id is updated before each lookup, so the message names whichever of the two views was
        // missing first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return container;
    }
}
