/*
 * Shows channel items in a RecyclerView, with each item's kind choosing the cell: kind 1 is a
 * newspaper row, kind 2 a header, and anything else an empty view. The diff callback treats items
 * with the same kind and key as the same entry. Newspaper rows display the newspaper title and get
 * a click handler built from the adapter and the item. Header rows show the item's text.
 */
package oem.channels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Newspaper;
import app.channels.model.ChannelItem;
import app.reader.views.ListAdapterBase;

import com.evsanor.ledevoirandroid.R;

import jp.i_2;

import util.BundleUtils;

public final class ChannelsAdapter extends ListAdapterBase {
    /**
     * Passed to the base adapter in the constructor. Under DiffUtil, areItemsTheSame decides which
     * entries match between lists, and areContentsTheSame decides whether a matched entry needs a
     * rebind.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public final boolean areContentsTheSame(Object newItem, Object oldItem) {
            return i_2.a((ChannelItem) newItem, (ChannelItem) oldItem);
        }

        @Override
        public final boolean areItemsTheSame(Object newItem, Object oldItem) {
            ChannelItem item = (ChannelItem) newItem;
            ChannelItem other = (ChannelItem) oldItem;
            // The kinds are compared first, so a header and a newspaper that share a key still
            // count as different entries.
            return item.getKind() == other.getKind() && i_2.a(item.getKey(), other.getKey());
        }
    };
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Newspaper newspaper);
    }

    @Override
    public final int getItemViewType(int position) {
        // The kind doubles as the view type, so it must use the values onCreateViewHolder handles:
        // 1 for newspapers and 2 for headers.
        return ((ChannelItem) getItem(position)).getKind();
    }

    public static final class HeaderViewHolder extends HolderBase {
        public final TextView text;

        public HeaderViewHolder(View view) {
            super(view);
            // Both holders look up the same text id, so both cell layouts need a view with that
            // id.
            View findViewById = view.findViewById(com.appboy.R.id.text);
            i_2.e(findViewById, "view.findViewById(R.id.text)");
            this.text = (TextView) findViewById;
        }
    }

    public static final class NewspaperViewHolder extends HolderBase {
        public final TextView text;

        public NewspaperViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(com.appboy.R.id.text);
            i_2.e(findViewById, "view.findViewById(R.id.text)");
            this.text = (TextView) findViewById;
        }
    }

    public static class HolderBase extends RecyclerView.ViewHolder {
        public HolderBase(View view) {
            super(view);
        }
    }

    public ChannelsAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        i_2.f(viewGroup, "parent");
        LayoutInflater inflater = BundleUtils.getLayoutInflater(viewGroup);
        if (viewType == 1) {
            View inflate = inflater.inflate(R.layout.oem_channels_newspaper_cell, viewGroup, false);
            i_2.e(inflate, "view");
            return new NewspaperViewHolder(inflate);
        } else if (viewType != 2) {
            // Unknown view types get an empty placeholder view
            View view = new View(viewGroup.getContext());
            return new HolderBase(view);
        } else {
            View inflate = inflater.inflate(R.layout.oem_channels_header_cell, viewGroup, false);
            i_2.e(inflate, "view");
            return new HeaderViewHolder(inflate);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder that onCreateViewHolder returns extends HolderBase.
        HolderBase holderBase = (HolderBase) viewHolder;
        i_2.f(holderBase, "holder");
        ChannelItem item = (ChannelItem) getItem(position);
        // Holders are cast by item class, so a NewspaperItem must have kind 1 and a TextItem kind
        // 2, or the cast fails. Any other item type binds nothing.
        if (item instanceof ChannelItem.NewspaperItem) {
            NewspaperViewHolder newspaperViewHolder = (NewspaperViewHolder) holderBase;
            newspaperViewHolder.text.setText(((ChannelItem.NewspaperItem) item).value.title);
            // The click listener is set again on every bind, so a recycled row always refers to
            // its current item.
            newspaperViewHolder.itemView.setOnClickListener(new com.appboy.ui.widget.b_2(this, item, 7));
        } else if (item instanceof ChannelItem.TextItem) {
            ((HeaderViewHolder) holderBase).text.setText(((ChannelItem.TextItem) item).value);
        }
    }
}
