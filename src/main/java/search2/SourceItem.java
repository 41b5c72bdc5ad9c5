/*
 * Builds a source row: a SearchSourcesViewHolder showing the newspaper title and, when the issue
 * date is known, that date in the format shared by addSources. Clicks go to a ViewActionListener
 * bound to this row and the newspaper.
 */
package search2;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchSourcesViewHolder;

import java.text.SimpleDateFormat;

import accounts.ViewActionListener;
import app.catalog.Newspaper;

public final class SourceItem extends SearchAdapter2.SearchItem {
    public final SearchAdapter2 adapter;
    public final SimpleDateFormat dateFormat;

    public SourceItem(SearchAdapter2 adapter, Object data, SearchAdapter2.ItemType type, SimpleDateFormat dateFormat) {
        adapter.super(data, type);
        this.adapter = adapter;
        this.dateFormat = dateFormat;
    }

    @Override
    public View createView(final View convertView) {
        SearchSourcesViewHolder item = (SearchSourcesViewHolder) (convertView != null ? convertView : new SearchSourcesViewHolder(adapter.getContext(), null));

        Newspaper newspaper = (Newspaper) data;
        item.getTxtTitle().setText(newspaper.title);
        item.setOnClickListener(new ViewActionListener(this, newspaper, 7));

        // Visibility is set in both branches because a recycled view may still show the previous
        // newspaper's date.
        if (newspaper.issueDate != null) {
            item.getTxtDescription().setText(dateFormat.format(newspaper.issueDate));
            item.getTxtDescription().setVisibility(View.VISIBLE);
        } else {
            item.getTxtDescription().setVisibility(View.GONE);
        }

        return item;
    }
}
