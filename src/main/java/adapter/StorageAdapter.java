/*
 * Binds each ListItem to a two-line platform row. Disabled items are drawn disabled and also
 * reported as not clickable through isEnabled, and the chosen item is shown through the activated
 * state.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.article.events.ListItem;

/**
 * Rows of the storage chooser: title and free space; a disabled row cannot be picked.
 */
public final class StorageAdapter extends BaseAdapter {
    public final Context context;
    public List<ListItem> items = new ArrayList<>();

    public StorageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each position, so disabled rows cannot
        // be clicked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as-is; every field below is set again, so it keeps nothing
        // from its earlier row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ListItem item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
        TextView description = view.findViewById(android.R.id.text2);
        description.setText(item.description);
        // A null description hides the second line, leaving just the title.
        description.setVisibility(item.description != null ? View.VISIBLE : View.GONE);
        view.setEnabled(item.isEnabled);
        view.setActivated(item.isSelected);
        return view;
    }
}
