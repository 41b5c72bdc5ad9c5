/*
 * Binds hub categories to rows that show a title and a plain number, inflating the custom category
 * layout for each row. Each row's click listener is a BoundClickListener that holds this adapter
 * and that row's hub item. The filter is kept for the OnHubCategoryClickListener callback, which
 * takes a category together with a filter.
 */
package app.catalog.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.authorization.ui.BoundClickListener;
import app.catalog.Category;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

/**
 * Lists hub categories with the publication count of each.
 */
public final class HubCategoryAdapter extends RecyclerView.Adapter<HubCategoryAdapter.HubCategoryViewHolder> {

    /**
     * Null until the host assigns it.
     */
    public OnHubCategoryClickListener listener;

    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;

    public HubCategoryAdapter(List<HubItem.Category> categories, NewspaperFilter filter) {
        this.categories = categories;
        this.filter = filter;
    }

    @Override
    public void onBindViewHolder(final HubCategoryViewHolder holder, int i) {
        HubItem.Category category = this.categories.get(i);

        holder.titleView.setText(category.getCategory().displayName);
        // String.valueOf prints the number with no locale grouping, so 1500 shows as "1500".
        holder.countView.setText(String.valueOf(category.getCategory().count));

        // Set on each bind, so a recycled row always points to the category it now shows.
        holder.itemView.setOnClickListener(new BoundClickListener(this, category, 8));
    }

    @Override
    public HubCategoryAdapter.HubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_custom_category_item, parent, false);

        return new HubCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface OnHubCategoryClickListener {
        /**
         * Receives the clicked category and a filter.
         */
        void onHubCategoryClick(Category category, NewspaperFilter filter);
    }

    public final class HubCategoryViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView countView;

        public HubCategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(com.appboy.R.id.title);
            countView = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
