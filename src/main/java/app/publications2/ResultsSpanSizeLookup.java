package app.publications2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

/**
 * Grid spans for publication search results: the sorting header (25) and the loader (16) take the
 * full row, the rest one cell.
 */
public final class ResultsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchResultsPublicationsView view;

    public final int spanCount;

    public ResultsSpanSizeLookup(SearchResultsPublicationsView view, int spanCount) {
        this.view = view;
        this.spanCount = spanCount;
    }

    @Override
    public final int getSpanSize(int position) {
        RecyclerView.Adapter adapter = view.itemsRecycler.getAdapter();
        Integer n = adapter != null ? adapter.getItemViewType(position) : null;
        if (n != null && (n == 25 || n == 16)) {
            return this.spanCount;
        }
        return 1;
    }
}
