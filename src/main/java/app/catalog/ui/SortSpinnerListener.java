/*
 * Handles a choice in the sort spinner. It records the chosen position in a shared IntRef, which
 * SortingAdapter reads to highlight the selected row, and applies the sort order to the
 * publications search of a weakly held view model. A new order reruns the search when a keyword is
 * set and is only stored otherwise.
 */
package app.catalog.ui;

import android.view.View;
import android.widget.AdapterView;

import app.catalog2.PublicationsSearchViewModel;
import app.catalog2.SearchViewModel;
import app.catalog6.PublicationApi;
import app.filter2.SearchViewModel2;
import kotlin.jvm.internal.Ref;

import java.lang.ref.WeakReference;

public final class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SortingAdapter adapter;

    public final Ref.IntRef positionHolder;
    public final WeakReference<SearchViewModel2> viewRef;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        jp.i_2.f(view, "view");
        SortingHeaderHolder.SortOption item = this.adapter.getItem(position);
        PublicationApi.SortOrder sortOrder = item == null ? null : item.sorting;
        if (sortOrder != null) {
            // The position is stored even when the view model has been collected, so the drop-down
            // highlight still follows the choice.
            this.positionHolder.element = position;
            SearchViewModel2 searchViewModel2 = this.viewRef.get();
            if (searchViewModel2 != null) {
                SearchViewModel searchViewModel = searchViewModel2.searchRepository;
                PublicationsSearchViewModel publicationsSearchViewModel = searchViewModel.publicationsSearch;
                // Choosing the order already in use does nothing. With keyword "news", switching
                // from Relevance to Alphabet calls search("news", Alphabet). With a null or empty
                // keyword, the new order is only kept for the next search.
                if (sortOrder != publicationsSearchViewModel.sortOrder) {
                    String str = publicationsSearchViewModel.currentFilter.filterKeyword;
                    if (str == null) {
                        str = "";
                    }
                    if (str.length() > 0) {
                        searchViewModel.publicationsSearch.search(str, sortOrder);
                    } else {
                        PublicationsSearchViewModel publicationsSearchViewModel2 = searchViewModel.publicationsSearch;
                        publicationsSearchViewModel2.sortOrder = sortOrder;
                    }
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public SortSpinnerListener(SortingAdapter adapter, Ref.IntRef intRef, WeakReference<SearchViewModel2> weakReference) {
        this.adapter = adapter;
        this.positionHolder = intRef;
        this.viewRef = weakReference;
    }
}
