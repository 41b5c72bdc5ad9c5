package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps the create-account view with a footer; the root is the outer linear layout.
 */
public final class CreateAccountBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CreateAccountView createAccountView;
    public final LinearLayout footer;

    public CreateAccountBinding(LinearLayout container,
            CreateAccountView createAccountView, LinearLayout footer) {
        this.rootView = container;
        this.createAccountView = createAccountView;
        this.footer = footer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
