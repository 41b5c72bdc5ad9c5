/*
 * Search callback that hands the parameters of each performed search to the search view's
 * controller, which saves them to history.
 */
package search2;

import callbacks.SearchCallback;

import com.evsanor.pressreader.android.search.SearchView;

import query.SearchParams;

public final class SearchViewCallback extends SearchCallback {
    public final SearchView searchView;

    public SearchViewCallback(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onSearch(SearchParams params) {
        searchView.getSearchController().saveHistory(params);
    }
}
