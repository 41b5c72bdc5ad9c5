/*
 * Handles a pick in the article-search sort spinner. It maps the picked position to a SortOption,
 * stores the position in an IntRef and, when the sort order really changes, writes it into the
 * search view model reached through the articles adapter. If that model already holds a filter,
 * the filter is re-emitted so the search runs again with the new order.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import jp.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

import app.catalog2.SearchViewModel;

import app.api.SortOrder;

import app.filter2.SearchViewModel2;

import search2.SearchArticleParams;

public final class SearchSortItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SortingSpinnerAdapter sortAdapter;

    /**
     * Its element receives the last position that had a sort order, and SortingSpinnerAdapter
     * colors the row matching its own IntRef's element.
     */
    public final IntRef selectionState;

    public final SearchResultsArticlesAdapter articlesAdapter;

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    public SearchSortItemSelectedListener(SortingSpinnerAdapter sortingSpinnerAdapter, IntRef selectionState2, SearchResultsArticlesAdapter searchResultsArticlesAdapter) {
        this.sortAdapter = sortingSpinnerAdapter;
        this.selectionState = selectionState2;
        this.articlesAdapter = searchResultsArticlesAdapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int i, long j) {
        Intrinsics.f(view, "view");
        SearchResultsArticlesAdapter.SortOption item = this.sortAdapter.getItem(i);
        // A position with no item, or an item without a sorting value, is ignored, and the stored
        // position stays as it was.
        SortOrder newSortOrder = item != null ? item.sorting : null;
        if (newSortOrder != null) {
            this.selectionState.element = i;
            // If the reference yields null, only the stored position changes.
            SearchViewModel2 viewModel = this.articlesAdapter.viewModelRef.get();
            if (viewModel != null) {
                SearchViewModel searchViewModel = viewModel.searchRepository;
                Objects.requireNonNull(searchViewModel);
                // Re-picking the current order stops here, so no new search is triggered.
                if (newSortOrder != searchViewModel.sorting) {
                    searchViewModel.sorting = newSortOrder;
                    SearchArticleParams searchArticleParams = searchViewModel.filter;
                    if (searchArticleParams != null) {
                        // With no filter yet, only the sorting field is updated and nothing is
                        // emitted.
                        searchViewModel.filterSubject.onNext(searchArticleParams);
                    }
                }
            }
        }
    }
}
