package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.viewholder.DialogViewHolder;

import androidx.viewbinding.ViewBinding;

/**
 * Screen binding that nests the header, form and status bindings inside one root layout.
 */
public final class ScreenBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView messageText;
    public final View dividerView;
    public final LinearLayout footerLayout;
    public final LoadingButtonBinding headerBinding;
    public final ViewFlipper viewFlipper;
    public final InputFormBinding formBinding;
    public final DialogViewHolder statusBinding;

    /**
     * Parameter order differs from field order, so callers must match this signature exactly.
     */
    public ScreenBinding(LinearLayout rootLayout, LoadingButtonBinding headerBinding,
                         InputFormBinding formBinding, DialogViewHolder statusBinding,
                         LinearLayout footerLayout, View dividerView,
                         TextView messageText, ViewFlipper viewFlipper) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.dividerView = dividerView;
        this.footerLayout = footerLayout;
        this.headerBinding = headerBinding;
        this.viewFlipper = viewFlipper;
        this.formBinding = formBinding;
        this.statusBinding = statusBinding;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
