/*
 * Binds the create-account layout, whose root must be a LinearLayout, to typed fields for the
 * account form view and footer. inflate builds the layout and hands it to bind, which looks up
 * both children and throws if either is missing.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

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

    public static CreateAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then adding by hand keeps the inflated view as the root;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.create_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CreateAccountBinding bind(View rootView) {
        int id = R.id.create_account_view;
        CreateAccountView createAccountView = ViewBindings.findChildViewById(rootView, id);
        if (createAccountView != null) {
            id = R.id.footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer != null) {
                return new CreateAccountBinding((LinearLayout) rootView, createAccountView, footer);
            }
        }
        // id holds the last looked-up id, so the message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
