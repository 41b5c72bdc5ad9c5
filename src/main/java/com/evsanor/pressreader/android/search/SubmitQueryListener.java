/*
 * Default query listener: it records each non-empty submitted query in the SearchView's history
 * store when one exists and returns false; edits to the query are ignored.
 */
package com.evsanor.pressreader.android.search;

import android.text.TextUtils;

import query.SearchParams;

public final class SubmitQueryListener extends SearchView.QueryTextListener {
    public final SearchView searchView;

    @Override
    public final boolean onQuerySubmit(String query) {
        final SearchView searchView = this.searchView;
        final int NO_FLAGS = SearchView.NO_FLAGS;
        if (!TextUtils.isEmpty(query) && searchView.getSearchController() != null) {
            searchView.getSearchController().saveHistory(new SearchParams(query));
        }
        // SearchView.submitQuery does not read this result, so returning false changes nothing
        // there.
        return false;
    }

    public SubmitQueryListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onQueryChanged() {
        int NO_FLAGS = SearchView.NO_FLAGS;
    }
}
