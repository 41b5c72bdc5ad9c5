/*
 * Binds the onboarding layout. It finds the progress bar and then the skip button under the root,
 * and it casts the root to RelativeLayout. The first id not found ends the call with an exception
 * that names that id.
 */
package ui.binding2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.ledevoirandroid.R;

/**
 * View binding for the onboarding strip of the sign-in screen: its progress bar and skip button.
 */
public final class AuthorizationOnboardingBinding implements ViewBinding {
    public final RelativeLayout root;
    public final ProgressBar onboardingAuthorizationProgress;
    public final MaterialButton skipButton;

    public AuthorizationOnboardingBinding(RelativeLayout root, ProgressBar onboardingAuthorizationProgress, MaterialButton skipButton) {
        this.root = root;
        this.onboardingAuthorizationProgress = onboardingAuthorizationProgress;
        this.skipButton = skipButton;
    }

    public static AuthorizationOnboardingBinding bind(View rootView) {
        int id = R.id.onboarding_authorization_progress;
        // Fails early on a missing progress bar, so the skip button is never looked up.
        ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
        if (progress != null) {
            // id is reassigned before the second lookup, so the shared throw below names whichever
            // view was actually missing.
            id = R.id.skip_button;
            MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton != null) {
                // The root must be a RelativeLayout, or this cast throws.
                return new AuthorizationOnboardingBinding((RelativeLayout) rootView, progress, skipButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
