/*
 * For each position it reads the view type from the suggestions recycler's current adapter and
 * compares it with the ordinal of the Title constant.
 */
package app.publications2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.ui.SearchSuggestionsAdapter;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

/**
 * Grid spans for search suggestions: title rows take the whole row, suggestions one cell.
 */
public final class SuggestionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchSuggestionsView view;

    public SuggestionSpanSizeLookup(SearchSuggestionsView view) {
        this.view = view;
    }

    @Override
    public final int getSpanSize(int position) {
        RecyclerView itemsRecycler = view.getItemsRecycler();
        RecyclerView.Adapter adapter = itemsRecycler.getAdapter();
        // With no adapter set, every position gets one cell.
        if (adapter != null && adapter.getItemViewType(position) == SearchSuggestionsAdapter.ViewType.Title.ordinal()) {
            // The span count is read from the layout manager on each call, so it follows later
            // changes. The layout manager must be a GridLayoutManager or the cast throws.
            return ((GridLayoutManager) itemsRecycler.getLayoutManager()).getSpanCount();
        }
        return 1;
    }
}
