/*
 * Handles the publications list toolbar. Filter edits rerun the search, filter picks are forwarded
 * to a host or open a new filtered list, and view-mode changes switch the list view and the
 * fragment layout. The filter-edit and view-mode handlers do nothing during a book search; filter
 * selection has no such check.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import app.filter.LayoutMode;
import app.reading.fragments.BaseController;
import app.catalog2.NewspaperSearchViewModel;
import app.filter2.SearchViewModel;

import jp.Intrinsics;

import java.util.Objects;

public final class PublicationsToolbarListener
implements PublicationsListToolbar.Listener {
    public final PublicationsListFragment owner;
    public final PublicationsToolbar.FilterSelectionListener toolbarListener;

    @Override
    public final void onFilterChanged(NewspaperFilter newspaperFilter) {
        SearchViewModel viewModel = this.owner.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        // During a book search the newspaper filter and search are left untouched.
        if (viewModel.isBookSearch()) return;
        SearchViewModel currentViewModel = this.owner.viewModel;
        if (currentViewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        NewspaperSearchViewModel filterState = currentViewModel.filterState;
        Objects.requireNonNull(filterState);
        // The new filter replaces the stored one, and its keyword drives the rerun.
        filterState.currentFilter = newspaperFilter;
        // The keyword is read from the filter that was just stored, so a null filter argument
        // throws here.
        currentViewModel.runSearch(currentViewModel.filterState.currentFilter.filterKeyword);
    }

    @Override
    public final void onFilterSelected(NewspaperFilter newspaperFilter) {
        // Under a filter-host parent, the pick goes to the supplied listener. If that listener is
        // null, the pick is dropped.
        if (this.owner.getParentFragment() != null && this.owner.getParentFragment() instanceof BasePublicationsFragment.FilterHost) {
            PublicationsToolbar.FilterSelectionListener listener = this.toolbarListener;
            if (listener == null) return;
            listener.onFilterSelected(newspaperFilter);
        } else {
            // A filter counts as categorised if it has a category id or a non-empty category list.
            // For example, a null cid with a cidList of one entry is categorised.
            boolean hasCategory = newspaperFilter.cid != null || !newspaperFilter.cidList.isEmpty();
            BaseController fragment = this.owner;
            PublicationsListFragment.Companion companion = PublicationsListFragment.Companion;
            // The two flags are always opposite: the first is true only when the filter has no
            // category.
            fragment.getPageController().openFilteredList(this.owner.getRouterFragment(), newspaperFilter, !hasCategory, hasCategory);
        }
    }

    @Override
    public final void onViewModeChanged(LayoutMode mode) {
        Intrinsics.f(mode, "mode");
        SearchViewModel viewModel = this.owner.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        if (viewModel.isBookSearch()) return;
        // The list's new adapter comes first, so that the rows are shown in it.
        PublicationsListView listView = this.owner.listView;
        // The list view may be absent. The fragment's layout mode is set either way.
        if (listView != null) listView.setMode(mode);
        this.owner.setLayoutMode(mode);
    }

    public PublicationsToolbarListener(PublicationsListFragment publicationsListFragment, PublicationsToolbar.FilterSelectionListener filterSelectionListener) {
        this.owner = publicationsListFragment;
        this.toolbarListener = filterSelectionListener;
    }
}
