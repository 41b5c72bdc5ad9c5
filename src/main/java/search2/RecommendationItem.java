/*
 * Builds a suggestion row by reusing or creating a SearchListItem, showing the suggestion text as
 * the title, and attaching a click listener that receives this row and the suggestion.
 */
package search2;

import android.view.View;

import com.appboy.ui.widget.c_2;
import com.evsanor.pressreader.android.search.SearchListItem;

import app.api.SearchApi;

public final class RecommendationItem extends SearchAdapter2.SearchItem {
    public final SearchAdapter2 adapter;

    public RecommendationItem(SearchAdapter2 adapter, Object data, SearchAdapter2.ItemType type) {
        adapter.super(data, type);
        this.adapter = adapter;
    }

    @Override
    public View createView(final View convertView) {
        SearchListItem item = (SearchListItem) (convertView != null ? convertView : new SearchListItem(adapter.getContext(), null));

        // data must be a Suggestion; addRecommendations is what puts one here.
        SearchApi.Suggestion suggestion = (SearchApi.Suggestion) data;
        item.txtTitle.setText(suggestion.text);
        item.setOnClickListener(new c_2(this, suggestion, 9));

        return item;
    }
}
