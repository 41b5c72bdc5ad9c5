/*
 * Pairs a root View with a Toolbar given by the caller; getRoot returns the root, which need not
 * be the toolbar.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarViewHolder implements ViewBinding {
    public final View root;

    public final Toolbar toolbar;

    public ToolbarViewHolder(View view, Toolbar toolbar) {
        this.root = view;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
