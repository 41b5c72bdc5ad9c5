/*
 * Feeds search-box events into the fragment's SearchViewModel2. Pressing search flushes a pending
 * article search, and each text change either starts the per-section searches or resets the
 * screen. Both handlers read fragment.viewModel when they run and throw if it has not been
 * assigned, so the listener must only fire after the fragment sets it. Back and close clicks are
 * ignored.
 */
package app.publications.ui;

import app.filter2.SearchViewModel2;
import app.libraryversion.TaggedHolder;
import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchQueryListener implements SearchView.Listener {
    public final SearchFragment fragment;

    public SearchQueryListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onBackClicked() {
    }

    @Override
    public final void onCloseClicked() {
    }

    @Override
    public final void onSearchPressed() {
        SearchViewModel2 viewModel = this.fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.flushPendingArticleSearch();
    }

    @Override
    public final void onTextChanged(String str) {
        SearchViewModel2 viewModel = this.fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The repository takes the new text before either branch runs, so an empty string is
        // stored as well.
        viewModel.searchRepository.searchText = str;
        boolean hasQuery = true;
        if (str.length() > 0) {
            Boolean hasNetwork = viewModel.hasNetwork;
            // setQuery is skipped while the network state is still unknown (null).
            if (hasNetwork != null) {
                viewModel.setQuery(str, hasNetwork);
            }
            if (viewModel.isRegionsEnabled) {
                viewModel.searchFeed(str);
            }
            if (viewModel.isBooksEnabled) {
                viewModel.searchBooks(str);
            }
            // Articles are not searched here. Their params are reset to an empty query, and the
            // text is kept in pendingArticlesQuery rather than searched at once.
            viewModel.setSearchArticleParams(new query.SearchParams(""));
            viewModel.pendingArticlesQuery = str;
            viewModel.pagedBooksEvents2.setValue(viewModel.pagedBooksEvents.getValue());
            viewModel.pendingFeedItems.clear();
        } else {
            viewModel.clearSearch();
            if (viewModel.recentSearchesEnabled) {
                viewModel.loadBooks();
            }
            hasQuery = false;
        }
        // The loading and empty flags both follow whether the box has text: "ab" sets both true,
        // and "" sets both false.
        viewModel.isLoadingState.setValue(hasQuery);
        viewModel.isEmptyState.setValue(hasQuery);
    }
}
