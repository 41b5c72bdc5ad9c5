/*
 * Holds the views of a publications screen: a coordinator layout that is the root, a loading
 * status view, the publications list and a search view. The constructor takes them ready-made and
 * does no lookup or null check of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

public final class PublicationsBinding implements ViewBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final LoadingStatusView loadingStatusView;
    public final PublicationsListView publicationsListView;
    public final SearchView searchView;

    public PublicationsBinding(
            CoordinatorLayout coordinatorLayout,
            LoadingStatusView loadingStatusView,
            PublicationsListView publicationsListView,
            SearchView searchView
    ) {
        this.coordinatorLayout = coordinatorLayout;
        this.loadingStatusView = loadingStatusView;
        this.publicationsListView = publicationsListView;
        this.searchView = searchView;
    }

    @Override
    public final View getRoot() {
        // The coordinator layout passed in is what getRoot reports as the root.
        return coordinatorLayout;
    }
}
