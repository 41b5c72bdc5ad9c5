package ui.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Exposes the coordinator as root; the third constructor argument is accepted but never stored, so
 * root and layout are the same object.
 */
public final class CoordinatorBinding implements ViewBinding {
    public final CoordinatorLayout layout;
    public final SwipeRefreshBinding refreshBinding;

    public CoordinatorBinding(
        final CoordinatorLayout layout,
        final SwipeRefreshBinding refreshBinding,
        final CoordinatorLayout rootView)
    {
        this.layout = layout;
        this.refreshBinding = refreshBinding;
    }

    @Override
    public View getRoot() {
        return layout;
    }
}
