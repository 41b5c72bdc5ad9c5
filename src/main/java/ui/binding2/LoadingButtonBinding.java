/*
 * Binds the sign-in header layout, a RelativeLayout root, to typed fields for its caption, social
 * buttons area, subtitle, progress bar and sign-in button. bind looks up each child in a fixed
 * order and throws naming the first missing one; ScreenBinding calls it on its header child.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.ledevoirandroid.R;

public final class LoadingButtonBinding implements ViewBinding {
    public final RelativeLayout root;
    public final MaterialButton signInButton;
    public final ProgressBar progressBar;
    public final LinearLayout socialButtons;
    public final TextView captionText;
    public final TextView subtitleText;

    /**
     * Parameter names differ from the fields: titleText fills captionText, contentLayout fills
     * socialButtons and actionButton fills signInButton, so match arguments by position, not by
     * name.
     */
    public LoadingButtonBinding(RelativeLayout root, TextView titleText,
                                LinearLayout contentLayout, TextView subtitleText,
                                ProgressBar progressBar, MaterialButton actionButton) {
        this.root = root;
        this.signInButton = actionButton;
        this.progressBar = progressBar;
        this.socialButtons = contentLayout;
        this.captionText = titleText;
        this.subtitleText = subtitleText;
    }

    public static LoadingButtonBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of the labeled block with id still set to that lookup, so
        // the single throw below reports the right view.
        missingId: {
            id = R.id.sign_in_caption;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.social_buttons;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.sign_in_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.sign_in_progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.sign_in_button;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            // The cast requires the layout root to be a RelativeLayout; any other root raises
            // ClassCastException.
            return new LoadingButtonBinding((RelativeLayout) rootView, titleText, contentLayout, subtitleText, progressBar, actionButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
