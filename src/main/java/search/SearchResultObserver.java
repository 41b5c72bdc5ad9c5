/*
 * Observer the fragment attaches to searchResult; attaching it is what keeps the result mapping
 * running.
 */
package search;

import androidx.lifecycle.Observer;

public final class SearchResultObserver implements Observer {
    public static final SearchResultObserver INSTANCE = new SearchResultObserver();

    @Override
    public final void onChanged(Object o) {
        int i = SearchFragment.defaultFlags;
    }
}
