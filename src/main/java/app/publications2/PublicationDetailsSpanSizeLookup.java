/*
 * Span size lookup for the publication details grid. It reads each position's view type from the
 * adapter currently attached to the view's itemsRecycler, so it follows adapter swaps.
 */
package app.publications2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import jp.Intrinsics;

import app.catalog.ui.PublicationDetailsGridAdapter;

/**
 * Grid spans for publication details: header types fill the row, type 16 only in
 * PublicationDetailsGridAdapter.
 */
public final class PublicationDetailsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final PublicationDetailsView view;

    public final int spanCount;

    public PublicationDetailsSpanSizeLookup(PublicationDetailsView view, int spanCount) {
        this.view = view;
        this.spanCount = spanCount;
    }

    @Override
    public final int getSpanSize(int position) {
        RecyclerView itemsRecycler = this.view.itemsRecycler;
        Integer n = null;
        if (itemsRecycler != null) {
            RecyclerView.Adapter adapter = itemsRecycler.getAdapter();
            if (adapter != null) {
                // Without an adapter, the type stays null and every position gets one span.
                n = adapter.getItemViewType(position);
            }
            // View types 14 and 15 always fill the row, type 16 only in this adapter
            int isHeaderType = n != null && (n == 14 || n == 15) ? 1 : 0;
            // For example, with spanCount 3, a type 16 item takes 3 spans in a
            // PublicationDetailsGridAdapter but only 1 in any other adapter.
            int isType16 = adapter instanceof PublicationDetailsGridAdapter && n != null && n == 16 ? 1 : 0;
            if (isHeaderType != 0 || isType16 != 0) {
                return this.spanCount;
            }
            return 1;
        }
        // itemsRecycler has to be set before the grid asks for span sizes; otherwise this ends in
        // a throw.
        Intrinsics.n("itemsRecycler");
        throw null;
    }
}
