/*
 * Shows search suggestions in a DiffUtil-backed list, where SpecialItem entries use the title
 * layout and all others the item layout. Named items show their name and get a click handler. The
 * three special kinds set a section title from resources and show or hide the clear button, and
 * any other kind is logged. The static diffCallback decides item identity by runtime class and,
 * for named items, by name.
 */
package app.catalog.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.SearchItem;
import app.reader.views.ListAdapterBase;
import com.evsanor.ledevoirandroid.R;
import logging.Logger;

import java.util.List;

public final class SearchSuggestionsAdapter extends ListAdapterBase {
    /**
     * Keeps the list given to the constructor; later submitList calls change what getItem returns
     * but not this field.
     */
    public final List<SearchItem> items;
    public SuggestionListener listener;

    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback diffCallback;

    public enum ViewType {
        Item,
        Title
    }

    public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public final View clearButton;
        public final TextView titleView;

        public SuggestionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(com.appboy.R.id.title);
            jp.i_2.e(findViewById, "itemView.findViewById(R.id.title)");
            this.titleView = (TextView) findViewById;
            // A layout without R.id.clear_button leaves this null, which the bind branches test
            // for.
            this.clearButton = view.findViewById(R.id.clear_button);
        }
    }

    public interface SuggestionListener {
        void onClearHistory();

        void onSuggestionSelected(String str, boolean z);
    }

    @Override
    public final int getItemViewType(int i) {
        // Title is ordinal 1 and Item ordinal 0; onCreateViewHolder compares against the same
        // ordinals to pick the layout.
        return ((SearchItem) getItem(i)) instanceof SearchItem.SpecialItem ? ViewType.Title.ordinal() : ViewType.Item.ordinal();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) viewHolder;
        jp.i_2.f(suggestionViewHolder, "holder");
        Object obj = getItem(i);
        jp.i_2.e(obj, "getItem(position)");
        SearchItem searchItem = (SearchItem) obj;
        if (searchItem instanceof SearchItem.NamedItem) {
            // The click handler is built from this adapter and the item being bound.
            suggestionViewHolder.titleView.setText(((SearchItem.NamedItem) searchItem).getName());
            View itemView = suggestionViewHolder.itemView;
            itemView.setOnClickListener(new com.appboy.ui.widget.b_2(SearchSuggestionsAdapter.this, searchItem, 12));
            return;
        }
        if (searchItem instanceof SearchItem.SearchHintItem) {
            // Holders are reused, so each special branch sets the clear button's visibility
            // explicitly. Here it is shown (0 is View.VISIBLE) and gets a click handler, while the
            // next two branches hide it (8 is View.GONE).
            suggestionViewHolder.titleView.setText(suggestionViewHolder.itemView.getContext().getResources().getString(R.string.history));
            View view = suggestionViewHolder.clearButton;
            if (view != null) {
                view.setVisibility(0);
            }
            if (view != null) {
                view.setOnClickListener(new com.appboy.ui.inappmessage.c_2(SearchSuggestionsAdapter.this, 19));
                return;
            }
            return;
        }
        if (searchItem instanceof SearchItem.ClearHistoryItem) {
            suggestionViewHolder.titleView.setText(suggestionViewHolder.itemView.getContext().getResources().getString(R.string.search_trending_title));
            View view2 = suggestionViewHolder.clearButton;
            if (view2 != null) {
                view2.setVisibility(8);
                return;
            }
            return;
        }
        if (searchItem instanceof SearchItem.RecentSearchItem) {
            suggestionViewHolder.titleView.setText(suggestionViewHolder.itemView.getContext().getResources().getString(R.string.suggestions));
            View view3 = suggestionViewHolder.clearButton;
            if (view3 != null) {
                view3.setVisibility(8);
                return;
            }
            return;
        }
        // An unknown SearchItem kind keeps the row's previous text and logs an error naming its
        // Kotlin class.
        Logger.Delegate logger = Logger.logger;
        StringBuilder sb = androidx.appcompat.widget.i0_2.e(logger, "SearchSuggestionsAdapter", "Unknown item ");
        sb.append(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(searchItem.getClass()));
        logger.error(sb.toString());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        jp.i_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == ViewType.Title.ordinal() ? R.layout.search_suggestion_title : R.layout.search_suggestion_item, parent, false);
        jp.i_2.e(view, "from(parent.context).inf…      false\n            )");
        return new SuggestionViewHolder(view);
    }

    public SearchSuggestionsAdapter(List<? extends SearchItem> list) {
        // diffCallback is static, so all instances share one identity rule. The initial list is
        // submitted at once, so rows appear without a further call.
        super(diffCallback);
        jp.i_2.f(list, "data");
        this.items = (List<SearchItem>) list;
        submitList(list);
    }

    static {

        diffCallback = new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
            @Override
            public final boolean areContentsTheSame(Object obj, Object obj2) {
                return jp.i_2.a((SearchItem) obj, (SearchItem) obj2);
            }

            @Override
            public final boolean areItemsTheSame(Object obj, Object obj2) {
                // Two items count as the same only if their runtime classes match. After that, any
                // pair of SpecialItem of that class is one item, so a RecentSearchItem replaced by
                // another keeps its row. NamedItem pairs must also pass the name comparison, so
                // names "a" and "b" give two rows.
                SearchItem oldItem = (SearchItem) obj;
                SearchItem newItem = (SearchItem) obj2;
                return jp.i_2.a(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(oldItem.getClass()), kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(newItem.getClass()))
                        && ((newItem instanceof SearchItem.SpecialItem)
                        || ((newItem instanceof SearchItem.NamedItem)
                        && (oldItem instanceof SearchItem.NamedItem)
                        && jp.i_2.a(((SearchItem.NamedItem) newItem).getName(), ((SearchItem.NamedItem) oldItem).getName())));
            }
        };
    }
}
