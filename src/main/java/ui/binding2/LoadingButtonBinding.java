package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a button with a title, a subtitle and a progress bar; the root is the enclosing
 * relative layout.
 */
public final class LoadingButtonBinding implements ViewBinding {
    public final RelativeLayout root;
    public final MaterialButton actionButton;
    public final ProgressBar progressBar;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Constructor parameter order differs from the field order, so callers must pass views by
     * position as declared here.
     */
    public LoadingButtonBinding(RelativeLayout root, TextView titleText,
                                LinearLayout contentLayout, TextView subtitleText,
                                ProgressBar progressBar, MaterialButton actionButton) {
        this.root = root;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
