package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class InputFormBinding implements ViewBinding {
    public final LinearLayout container;
    public final MaterialButton submitButton;
    public final TextInputLayout inputLayout;

    /**
     * Holds a text input and its submit button; the root is the containing linear layout.
     */
    public InputFormBinding(LinearLayout container, MaterialButton submitButton,
                            TextInputLayout inputLayout) {
        this.container = container;
        this.submitButton = submitButton;
        this.inputLayout = inputLayout;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
