/*
 * RecyclerView adapter that shows the items list, inflating one filter row layout per holder. Each
 * bind resets the reused holder: it clears the section title, sets the backgrounds and divider
 * according to sectionVisible, attaches a click handler built from the adapter and the row's item,
 * hides the icon and count, and sets an empty title. Every row reports item id 0.
 */
package app.issue;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evsanor.ledevoirandroid.R;
import java.util.ArrayList;
import app.ui.menu.MenuItemViewHolder;
import app.filter.FilterItem;

public final class FilterListAdapter extends RecyclerView.Adapter {
    public final Context context;

    /**
     * The list is public and mutable; when it changes, RecyclerView only redraws after the caller
     * sends a notify call.
     */
    public ArrayList<FilterItem> items;

    /**
     * While sectionVisible is true, rows get section backgrounds and no divider; it starts false.
     */
    public boolean sectionVisible;
    public FilterListAdapter.OnFilterClickListener listener;

    public interface OnFilterClickListener {

    }

    public FilterListAdapter(Context context) {
        this.items = new ArrayList();
        this.sectionVisible = false;

        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {

        public View sectionView;
        public View dividerView;
        public View titleContainer;
        public TextView sectionTitle;
        public TextView titleSupplementIndicator;
        public MenuItemViewHolder titleHolder;

        /**
         * The child views are looked up once per holder and reused on every bind.
         */
        public FilterViewHolder(View view) {
            super(view);
            this.sectionView = view.findViewById(R.id.section);
            this.dividerView = view.findViewById(R.id.divider);
            this.titleContainer = view.findViewById(R.id.title_container);
            this.sectionTitle = (TextView) view.findViewById(R.id.sectionTitle);
            this.titleSupplementIndicator = (TextView) view.findViewById(R.id.titleSupplementIndicator);
            this.titleHolder = new MenuItemViewHolder(view);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root means the layout_ attributes on the row's root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(this.context).inflate(R.layout.my_library_filter_list_item, null);
        return new FilterViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        FilterItem menuItem = this.items.get(position);
        // Holders are recycled, so text left over from an earlier row is cleared first.
        filterViewHolder.sectionTitle.setText(null);

        if (this.sectionVisible) {
            // The first row gets the top background on its section view, and the last row gets the
            // bottom background on its title container. A single-item list only takes the first
            // branch.
            if (position == 0) {
                filterViewHolder.sectionView.setBackgroundResource(R.drawable.downloaded_filter_panel_category_top_bg);
            } else if (position == this.items.size() - 1) {
                filterViewHolder.titleContainer.setBackgroundResource(R.drawable.downloaded_filter_panel_item_bottom_bg);
            }
            // Dividers are hidden while sections are shown
            filterViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            filterViewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        filterViewHolder.titleContainer.setBackgroundResource(R.drawable.downloaded_filter_panel_item_bottom_bg);

        // TextUtils.isEmpty(null) is true, so this line leaves the section view GONE on every
        // bind.
        filterViewHolder.sectionView.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
        // Configure click handler on a selected item
        filterViewHolder.itemView.setOnClickListener(new com.appboy.ui.widget.b_2(this, menuItem, 6));
        filterViewHolder.titleHolder.iconView.setVisibility(View.INVISIBLE);
        filterViewHolder.titleHolder.countView.setVisibility(View.INVISIBLE);

        // The title is set to an empty spannable, and the supplement indicator stays hidden.
        SpannableStringBuilder title = new SpannableStringBuilder();
        filterViewHolder.titleSupplementIndicator.setVisibility(View.GONE);
        filterViewHolder.titleHolder.titleView.setText(title, TextView.BufferType.SPANNABLE);
    }

}
