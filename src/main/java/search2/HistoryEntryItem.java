/*
 * Builds the row for one past search by reusing or creating a SearchListItem, showing the entry's
 * text as the title, and attaching a listener that holds both this row and the entry.
 */
package search2;

import android.view.View;

import com.appboy.ui.widget.d_2;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class HistoryEntryItem extends SearchAdapter2.SearchItem {
    public final SearchAdapter2 adapter;

    public HistoryEntryItem(SearchAdapter2 adapter, Object data, SearchAdapter2.ItemType type) {
        adapter.super(data, type);
        this.adapter = adapter;
    }

    @Override
    public View createView(final View convertView) {
        SearchListItem item = (SearchListItem) (convertView != null ? convertView : new SearchListItem(adapter.getContext(), null));

        // The cast holds because addHistory passes only HistoryItem entries.
        HistoryItem item2 = (HistoryItem) data;
        item.txtTitle.setText(item2.text);
        item.setOnClickListener(new d_2(this, item2, 14));

        return item;
    }
}
