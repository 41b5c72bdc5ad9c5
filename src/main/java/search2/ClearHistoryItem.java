/*
 * Builds the clear-history action row shown after history entries: a link-styled SearchListItem
 * titled from the clear_history string, with clicks going to a DialogClickDispatcher bound to this
 * row.
 */
package search2;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.search.SearchListItem;

import app.callbacks.DialogClickDispatcher;

public final class ClearHistoryItem extends SearchAdapter2.SearchItem {
    public final SearchAdapter2 adapter;

    public ClearHistoryItem(SearchAdapter2 adapter, SearchAdapter2.ItemType type) {
        adapter.super(null, type);
        this.adapter = adapter;
    }

    @Override
    public View createView(final View convertView) {
        // The cast holds because ListView recycles views per view type, and the ClearSearch type
        // only ever builds SearchListItem views.
        final SearchListItem item = (SearchListItem) (convertView != null ? convertView : new SearchListItem(adapter.getContext(), null));
        item.txtTitle.setTextAppearance(adapter.getContext(), R.style.search_links);
        item.txtTitle.setText(adapter.getContext().getString(R.string.clear_history));
        item.setOnClickListener(new DialogClickDispatcher(this, 24));
        return item;
    }
}
