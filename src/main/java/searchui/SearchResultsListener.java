package searchui;

import com.evsanor.pressreader.android.search.SearchView;

import app.listeners.ArticleActionsListener;

/**
 * The advanced-search results popup's listener, bound to the search view that opened it.
 */
public final class SearchResultsListener extends ArticleActionsListener {
    public final SearchView searchView;

    public SearchResultsListener(SearchView searchView) {
        this.searchView = searchView;
    }
}
