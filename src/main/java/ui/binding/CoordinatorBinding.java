/*
 * View binding for the coordinator layout. inflate creates the layout unattached and optionally
 * adds it to parent. bind looks up the nested refresh_binding child and wraps it in
 * SwipeRefreshBinding. The root must be a CoordinatorLayout, and a missing child fails at once
 * with a NullPointerException naming the id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.ledevoirandroid.R;

public final class CoordinatorBinding implements ViewBinding {
    public final CoordinatorLayout layout;
    public final SwipeRefreshBinding refreshBinding;

    /**
     * layout is also the root returned by getRoot; bind passes the same view for layout and
     * rootView.
     */
    public CoordinatorBinding(
        final CoordinatorLayout layout,
        final SwipeRefreshBinding refreshBinding,
        final CoordinatorLayout rootView)
    {
        this.layout = layout;
        this.refreshBinding = refreshBinding;
    }

    public static CoordinatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the attachToParent branch does the adding; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.coordinator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CoordinatorBinding bind(View rootView) {
        View refresh = ViewBindings.findChildViewById(rootView, R.id.refresh_binding);
        if (refresh == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.refresh_binding)));
        }
        // Unchecked cast: a root of another type throws ClassCastException.
        CoordinatorLayout layout = (CoordinatorLayout) rootView;
        return new CoordinatorBinding(layout, SwipeRefreshBinding.bind(refresh), layout);
    }

    @Override
    public View getRoot() {
        return layout;
    }
}
