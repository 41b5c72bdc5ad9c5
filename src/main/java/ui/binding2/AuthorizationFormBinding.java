/*
 * Binds the sign-in form layout. bind looks up each required child view by id under the root,
 * stops with an exception at the first one missing, and casts the views it found to their widget
 * types for the public final fields. Callers then reach the inputs, buttons, error line and
 * progress bar straight through those fields, and getRoot returns the view that was passed to
 * bind.
 */
package ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.ledevoirandroid.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AuthorizationFormBinding implements ViewBinding {
    /**
     * Typed as a plain View, so the layout's root may be any view type.
     */
    public final View rootView;
    public final TextInputLayout authorizationUserName;
    public final TextInputEditText authorizationUserNameEdit;
    public final TextInputLayout authorizationPassword;
    public final TextInputEditText authorizationPasswordEdit;
    public final TextInputLayout authorizationClientName;
    public final MaterialButton authorizationBtnAuthorize;
    public final TextView authorizationBtnRecovery;
    public final TextView authorizationBtnSignup;
    public final TextView errorText;
    public final ContentLoadingProgressBar authorizationProgressbar;

    /**
     * The sign-in form: user name, password and client name inputs, the sign-in, recovery and
     * sign-up buttons, the error line and the progress bar shown while signing in.
     */
    public AuthorizationFormBinding(View rootView, TextInputLayout authorizationUserName, TextInputEditText authorizationUserNameEdit,
                                    TextInputLayout authorizationPassword, TextInputEditText authorizationPasswordEdit,
                                    TextInputLayout authorizationClientName, MaterialButton authorizationBtnAuthorize,
                                    TextView authorizationBtnRecovery, TextView authorizationBtnSignup, TextView errorText,
                                    ContentLoadingProgressBar authorizationProgressbar) {
        this.rootView = rootView;
        this.authorizationUserName = authorizationUserName;
        this.authorizationUserNameEdit = authorizationUserNameEdit;
        this.authorizationPassword = authorizationPassword;
        this.authorizationPasswordEdit = authorizationPasswordEdit;
        this.authorizationClientName = authorizationClientName;
        this.authorizationBtnAuthorize = authorizationBtnAuthorize;
        this.authorizationBtnRecovery = authorizationBtnRecovery;
        this.authorizationBtnSignup = authorizationBtnSignup;
        this.errorText = errorText;
        this.authorizationProgressbar = authorizationProgressbar;
    }

    public static AuthorizationFormBinding bind(View rootView) {
        // The order of these ids must match the casts in the constructor call below: index 0 is
        // the user name layout and index 9 is the progress bar. If one order changes without the
        // other, the call throws a ClassCastException or fills the wrong fields.
        int[] ids = {R.id.authorization_user_name, R.id.authorization_user_name_edit, R.id.authorization_password,
                R.id.authorization_password_edit, R.id.authorization_client_name, R.id.authorization_btn_authorize,
                R.id.authorization_btn_recovery, R.id.authorization_btn_signup, R.id.error_text, R.id.authorization_progressbar};
        View[] views = new View[ids.length];
        // All ten lookups run before anything is built, so a half-bound form is never returned.
        for (int i = 0; i < ids.length; i++) {
            // Searches the root's children and their descendants, not the root itself, so views in
            // nested layouts are found.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The message carries the full resource name of the missing id, in the form
                // package:id/name, so the crash names the exact view.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // Each index is cast to the widget type its field needs; a layout that uses another widget
        // type for one of these ids fails here.
        return new AuthorizationFormBinding(rootView, (TextInputLayout) views[0], (TextInputEditText) views[1],
                (TextInputLayout) views[2], (TextInputEditText) views[3], (TextInputLayout) views[4],
                (MaterialButton) views[5], (TextView) views[6], (TextView) views[7], (TextView) views[8],
                (ContentLoadingProgressBar) views[9]);
    }

    @Override
    public View getRoot() {
        // The same root view that bind received.
        return rootView;
    }
}
