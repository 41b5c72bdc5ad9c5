/*
 * Builds a hotspot row by reusing or creating a SearchListItem and binding clicks to a
 * BoundClickListener that receives both this row and its HotSpotInfo.
 */
package search2;

import android.view.View;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchListItem;

import app.authorization.ui.BoundClickListener;

/**
 * Row for a hotspot; the title shows miroVikId, and data must be a HotSpotInfo.
 */
public final class HotSpotItem extends SearchAdapter2.SearchItem {
    public final SearchAdapter2 adapter;

    public HotSpotItem(SearchAdapter2 adapter, Object data, SearchAdapter2.ItemType type) {
        adapter.super(data, type);
        this.adapter = adapter;
    }

    @Override
    public View createView(final View convertView) {
        // A recycled convertView comes only from a row of the same view type, so it is always a
        // SearchListItem built here.
        SearchListItem item = (SearchListItem) (convertView != null ? convertView : new SearchListItem(adapter.getContext(), null));

        HotSpotInfo info = (HotSpotInfo) data;
        item.txtTitle.setText(info.miroVikId);
        item.setOnClickListener(new BoundClickListener(this, info, 11));

        return item;
    }
}
