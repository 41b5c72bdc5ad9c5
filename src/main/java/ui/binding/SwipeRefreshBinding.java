/*
 * Binds a SwipeRefreshLayoutEx root that holds a nested SwipeRefreshLayoutEx with id
 * secondary_refresh_layout, exposing both layouts.
 */
package ui.binding;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeRefreshBinding implements ViewBinding {
    public final SwipeRefreshLayoutEx refreshLayout;
    public final SwipeRefreshLayoutEx secondaryRefreshLayout;

    public SwipeRefreshBinding(
        final SwipeRefreshLayoutEx swipeRefreshLayout,
        final SwipeRefreshLayoutEx secondaryLayout)
    {
        this.refreshLayout = swipeRefreshLayout;
        this.secondaryRefreshLayout = secondaryLayout;
    }

    public static SwipeRefreshBinding bind(View rootView) {
        // A missing inner layout throws a NullPointerException naming the resource id instead of
        // returning a partial binding.
        SwipeRefreshLayoutEx secondary = ViewBindings.findChildViewById(rootView, R.id.secondary_refresh_layout);
        if (secondary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.secondary_refresh_layout)));
        }
        // The root itself is cast, so a root of another type throws ClassCastException.
        return new SwipeRefreshBinding((SwipeRefreshLayoutEx) rootView, secondary);
    }

    @Override
    public View getRoot() {
        return refreshLayout;
    }
}
