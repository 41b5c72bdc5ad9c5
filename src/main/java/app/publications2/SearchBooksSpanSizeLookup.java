/*
 * Span size lookup for the book search results grid. Items of view type 25 or 16 take the full
 * spanCount. Every other item, and every position when there is no adapter, takes one span.
 */
package app.publications2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView;

import jp.Intrinsics;

public final class SearchBooksSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchResultsBooksView view;

    public final int spanCount;

    public SearchBooksSpanSizeLookup(SearchResultsBooksView view, int spanCount) {
        this.view = view;
        this.spanCount = spanCount;
    }

    @Override
    public final int getSpanSize(int position) {
        boolean isType16;
        RecyclerView itemsRecycler = view.itemsRecycler;
        Integer n = null;
        if (itemsRecycler != null) {
            RecyclerView.Adapter adapter = itemsRecycler.getAdapter();
            if (adapter != null) {
                n = adapter.getItemViewType(position);
            }
            // View types 25 and 16 fill the whole row
            int isType25 = n != null && n == 25 ? 1 : 0;
            isType16 = n != null && n == 16;
            if (isType25 != 0 || isType16) {
                // For example, with spanCount 4, a type 25 item fills its row and the next item
                // starts a new one. spanCount should equal the GridLayoutManager's own count,
                // since a larger value is rejected by the layout manager.
                return this.spanCount;
            }
            return 1;
        }
        // itemsRecycler must be set before span sizes are requested; otherwise this ends in a
        // throw.
        Intrinsics.n("itemsRecycler");
        throw null;
    }
}
