package ui.binding;

import android.view.View;

import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx;

import androidx.viewbinding.ViewBinding;

/**
 * Root is the primary refresh layout; the secondary one is held only so callers can reach it
 * directly.
 */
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

    @Override
    public View getRoot() {
        return refreshLayout;
    }
}
