/*
 * Binds the social authorization screen layout to typed fields, combining direct child views with
 * nested bindings for the header, onboarding, recovery form and dialog toolbar. inflate builds the
 * layout and passes it to bind, which finds each required child in a fixed order, binds a nested
 * layout as soon as its container is found, and throws naming the first missing id.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.viewholder.DialogViewHolder;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.ledevoirandroid.R;

public final class ScreenBinding implements ViewBinding {
    public final LinearLayout contentContainer;
    public final TextView signInLabel;
    public final View signInDivider;
    public final LinearLayout footerLayout;
    public final LoadingButtonBinding headerBinding;
    public final ViewFlipper viewFlipper;
    public final InputFormBinding authorizationRecovery;
    public final DialogViewHolder registrationDialogToolbar;
    public final AuthorizationOnboardingBinding authorizationOnboarding;
    public final ScrollView scrollView;

    /**
     * Arguments map to differently named fields: rootLayout to contentContainer, messageText to
     * signInLabel, dividerView to signInDivider, formBinding to authorizationRecovery and
     * statusBinding to registrationDialogToolbar.
     */
    public ScreenBinding(LinearLayout rootLayout, LoadingButtonBinding headerBinding,
                         InputFormBinding formBinding, DialogViewHolder statusBinding,
                         LinearLayout footerLayout, View dividerView,
                         TextView messageText, ViewFlipper viewFlipper,
                         AuthorizationOnboardingBinding authorizationOnboarding, ScrollView scrollView) {
        this.contentContainer = rootLayout;
        this.signInLabel = messageText;
        this.signInDivider = dividerView;
        this.footerLayout = footerLayout;
        this.headerBinding = headerBinding;
        this.viewFlipper = viewFlipper;
        this.authorizationRecovery = formBinding;
        this.registrationDialogToolbar = statusBinding;
        this.authorizationOnboarding = authorizationOnboarding;
        this.scrollView = scrollView;
    }

    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root by hand when asked, so parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.authorization_social, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScreenBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.header_binding;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The nested binding runs before the remaining lookups, so a view missing inside the
            // header throws with the header's own missing id rather than one from this layout.
            LoadingButtonBinding headerBinding = LoadingButtonBinding.bind(header);
            id = R.id.authorization_onboarding;
            View onboarding = ViewBindings.findChildViewById(rootView, id);
            if (onboarding == null) {
                break missingId;
            }
            AuthorizationOnboardingBinding onboardingBinding = AuthorizationOnboardingBinding.bind(onboarding);
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.authorization_recovery;
            View recovery = ViewBindings.findChildViewById(rootView, id);
            if (recovery == null) {
                break missingId;
            }
            // InputFormBinding.bind likewise throws for a missing submit button or username field
            // inside the recovery view.
            InputFormBinding formBinding = InputFormBinding.bind(recovery);
            id = R.id.registration_dialog_toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            DialogViewHolder statusBinding = DialogViewHolder.bind(toolbar);
            id = R.id.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            // Only some screen sizes show the sign-in label and divider, so they may be absent.
            View dividerView = ViewBindings.findChildViewById(rootView, R.id.sign_in_divider);
            // Like the divider lookup, this one leaves id unchanged and accepts null, so the error
            // path never names either optional view.
            TextView messageText = ViewBindings.findChildViewById(rootView, R.id.sign_in_label);
            id = R.id.view_flipper;
            ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
            if (viewFlipper == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root; the divider and label are stored as found,
            // possibly null.
            return new ScreenBinding((LinearLayout) rootView, headerBinding, formBinding, statusBinding,
                    footerLayout, dividerView, messageText, viewFlipper, onboardingBinding, scrollView);
        }
        // Reports the last id assigned before the break, which is the first required view found
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return contentContainer;
    }
}
