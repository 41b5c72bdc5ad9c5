package callbacks;

import query.SearchParams;

/**
 * Receives a search request built from the search view.
 */
public abstract class SearchCallback {
    public abstract void onSearch(SearchParams params);
}
