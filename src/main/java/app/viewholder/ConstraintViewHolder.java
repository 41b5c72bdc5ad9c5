/*
 * Holds a ConstraintLayout root and three TextViews that the caller has already found. No lookup
 * happens here, and getRoot returns the layout.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintViewHolder implements ViewBinding {
    public final ConstraintLayout root;

    public final TextView firstTextView;

    public final TextView secondTextView;
    public final TextView thirdTextView;

    public ConstraintViewHolder(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3) {
        this.root = constraintLayout;
        this.firstTextView = textView;
        this.secondTextView = textView2;
        this.thirdTextView = textView3;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
