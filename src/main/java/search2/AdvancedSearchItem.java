/*
 * Builds the advanced search action row that goes after all result sections: a link-styled
 * SearchListItem titled from the advanced_search string, with clicks routed to a ClickDispatcher
 * bound to this row.
 */
package search2;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.search.SearchListItem;

import app.callbacks.ClickDispatcher;

public final class AdvancedSearchItem extends SearchAdapter2.SearchItem {
    public final SearchAdapter2 adapter;

    public AdvancedSearchItem(SearchAdapter2 adapter, SearchAdapter2.ItemType type) {
        // The qualified super call supplies the enclosing adapter that the inner SearchItem class
        // needs; this row has no payload.
        adapter.super(null, type);
        this.adapter = adapter;
    }

    @Override
    public View createView(final View convertView) {
        SearchListItem item = (SearchListItem) (convertView != null ? convertView : new SearchListItem(adapter.getContext(), null));
        item.txtTitle.setTextAppearance(adapter.getContext(), R.style.search_links);
        item.txtTitle.setText(adapter.getContext().getString(R.string.advanced_search));
        item.setOnClickListener(new ClickDispatcher(this, 21));
        return item;
    }
}
