/*
 * Runs when the publications list nears its start. It either runs a book search that was queued
 * earlier or asks the paginator to load all issues for the current search. A queued book query
 * takes priority and ends the call.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import app.filter2.SearchViewModel;

import jp.Intrinsics;

import kotlin.Pair;

public final class PublicationsListViewListener implements PublicationsListView.LoadListener {
    public final PublicationsListFragment owner;

    @Override
    public final void onNearStart(PublicationsListView view) {
        Intrinsics.f(view, "view");
        SearchViewModel viewModel = this.owner.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        if (viewModel.isBookSearch()) {
            String pendingQuery = viewModel.pendingQuery;
            if (pendingQuery != null) {
                // The queued query runs, then is cleared so it runs only once.
                viewModel.search(pendingQuery);
                viewModel.pendingQuery = null;
                return;
            }
        }
        // Without search criteria or a search key there is nothing to page, so the call ends.
        if (!viewModel.hasSearchCriteria()) return;
        Pair<Service, String> searchKey = viewModel.buildSearchKey();
        if (searchKey == null) return;
        // Passes the service and string pair built by the view model.
        viewModel.paginator.loadAllIssuesIfNeeded(searchKey);
    }

    public PublicationsListViewListener(PublicationsListFragment publicationsListFragment) {
        this.owner = publicationsListFragment;
    }
}
