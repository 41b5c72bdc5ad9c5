/*
 * Effects the search view model emits; Initial answers a clear-search request.
 */
package search;

import app.base.Action;

public sealed interface SearchState extends Action {
    public final static class Initial implements SearchState {
        public final static Initial INSTANCE = new Initial();
    }
}
