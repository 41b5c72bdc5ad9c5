/*
 * Binds the about screen's layout. inflate builds the view tree from fragment_about and hands it
 * to bind. bind looks up ten required children by ID and wraps them, with the root, in one holder
 * of final fields. Callers either inflate a fresh tree or call bind on a view they already have.
 * If any required child is absent, bind throws instead of returning a partial binding, so every
 * child field of an instance built by bind is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;

public final class FragmentAboutBinding implements ViewBinding {
    /**
     * The layout's root itself, cast from the view passed to bind; getRoot returns it.
     */
    public final LinearLayout rootView;
    public final LinearLayout llButtonFacebook;
    public final LinearLayout llButtonTwitter;
    public final LinearLayout llButtonInstagram;
    public final LinearLayout llButtonYoutube;
    public final LinearLayout llButtonPrivacyPolicy;
    public final LinearLayout llButtonLegal;
    public final LinearLayout llButtonOnlineView;
    public final TextView tvVersion;
    public final ImageView ivLogo1;
    public final ImageView ivGradientBackground;

    public FragmentAboutBinding(LinearLayout rootView, LinearLayout llButtonFacebook, LinearLayout llButtonTwitter, LinearLayout llButtonInstagram, LinearLayout llButtonYoutube, LinearLayout llButtonPrivacyPolicy, LinearLayout llButtonLegal, LinearLayout llButtonOnlineView, TextView tvVersion, ImageView ivLogo1, ImageView ivGradientBackground) {
        this.rootView = rootView;
        this.llButtonFacebook = llButtonFacebook;
        this.llButtonTwitter = llButtonTwitter;
        this.llButtonInstagram = llButtonInstagram;
        this.llButtonYoutube = llButtonYoutube;
        this.llButtonPrivacyPolicy = llButtonPrivacyPolicy;
        this.llButtonLegal = llButtonLegal;
        this.llButtonOnlineView = llButtonOnlineView;
        this.tvVersion = tvVersion;
        this.ivLogo1 = ivLogo1;
        this.ivGradientBackground = ivGradientBackground;
    }

    /**
     * Inflates with no parent and never attaches, so the inflater does not apply the layout
     * parameters declared on the XML root.
     */
    public static FragmentAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true, so the view
        // is added at most once, by the explicit addView below. Here parent only supplies layout
        // parameters. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAboutBinding bind(View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id = 0;
        // Each failed lookup breaks out of this labeled block, skipping the remaining lookups and
        // the return, and control falls through to the throw. Lookups run in field order. If both
        // ll_button_twitter and tv_version were missing, id would still be R.id.ll_button_twitter
        // when the block is left.
        missingId: {
            id = R.id.ll_button_facebook;
            LinearLayout llButtonFacebook = ViewBindings.findChildViewById(rootView, id);
            if (llButtonFacebook == null) {
                break missingId;
            }
            id = R.id.ll_button_twitter;
            LinearLayout llButtonTwitter = ViewBindings.findChildViewById(rootView, id);
            if (llButtonTwitter == null) {
                break missingId;
            }
            id = R.id.ll_button_instagram;
            LinearLayout llButtonInstagram = ViewBindings.findChildViewById(rootView, id);
            if (llButtonInstagram == null) {
                break missingId;
            }
            id = R.id.ll_button_youtube;
            LinearLayout llButtonYoutube = ViewBindings.findChildViewById(rootView, id);
            if (llButtonYoutube == null) {
                break missingId;
            }
            id = R.id.ll_button_privacy_policy;
            LinearLayout llButtonPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (llButtonPrivacyPolicy == null) {
                break missingId;
            }
            id = R.id.ll_button_legal;
            LinearLayout llButtonLegal = ViewBindings.findChildViewById(rootView, id);
            if (llButtonLegal == null) {
                break missingId;
            }
            id = R.id.ll_button_online_view;
            LinearLayout llButtonOnlineView = ViewBindings.findChildViewById(rootView, id);
            if (llButtonOnlineView == null) {
                break missingId;
            }
            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }
            id = R.id.iv_logo1;
            ImageView ivLogo1 = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo1 == null) {
                break missingId;
            }
            id = R.id.iv_gradient_background;
            ImageView ivGradientBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivGradientBackground == null) {
                break missingId;
            }
            // Reached only when all ten lookups succeed. The cast requires the layout root to be a
            // LinearLayout, or it throws ClassCastException.
            return new FragmentAboutBinding((LinearLayout) rootView, llButtonFacebook, llButtonTwitter, llButtonInstagram, llButtonYoutube, llButtonPrivacyPolicy, llButtonLegal, llButtonOnlineView, tvVersion, ivLogo1, ivGradientBackground);
        }
        // The message carries the full resource name of the missing ID, resolved through the root
        // view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
