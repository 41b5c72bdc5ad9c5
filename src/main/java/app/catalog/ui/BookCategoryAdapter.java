/*
 * Binds a list of book categories into a RecyclerView, inflating one row per category that shows
 * its name and its count. Each row's click listener is built from this adapter and that row's
 * category. The filter is stored alongside the list for the OnBookCategoryClickListener callback,
 * which takes a category together with a filter. The list is held as passed in, so its size and
 * order define the rows.
 */
package app.catalog.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;

import java.util.List;

public final class BookCategoryAdapter extends RecyclerView.Adapter<BookCategoryAdapter.BookCategoryViewHolder> {

    /**
     * The constructor does not set this, so it stays null until the host assigns it.
     */
    public OnBookCategoryClickListener listener;

    public final List<BookCategory> categories;

    public final NewspaperFilter filter;

    public BookCategoryAdapter(List<BookCategory> categories, NewspaperFilter filter) {
        this.categories = categories;
        this.filter = filter;
    }

    @Override
    public void onBindViewHolder(BookCategoryViewHolder holder, int position) {
        BookCategory bookCategory = this.categories.get(position);

        // Set on every bind, so a recycled row view drops the listener of the category it showed
        // before.
        holder.itemView.setOnClickListener(new com.appboy.ui.widget.b_2(this, bookCategory, 11));

        holder.titleView.setText(bookCategory.getName());

        TextView countView = holder.countView;
        // A missing count shows as an empty text instead of the word null. For example, count 12
        // shows "12", and a null count shows nothing.
        Integer count = bookCategory.getCount();
        String countText;
        if (count == null || (countText = count.toString()) == null) {
            countText = "";
        }

        countView.setText(countText);
    }

    @Override
    public BookCategoryAdapter.BookCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_book_category_item, parent, false);

        return new BookCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Called when a row is clicked, with the clicked category and a filter.
     */
    public interface OnBookCategoryClickListener {
        void onCategoryClick(BookCategory bookCategory, NewspaperFilter filter);
    }

    public final class BookCategoryViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView countView;

        public BookCategoryViewHolder(View itemView) {
            super(itemView);

            // The title id and the count id come from different resource classes. Both must exist
            // in the inflated layout, or the view fields are null.
            titleView = (TextView) itemView.findViewById(com.appboy.R.id.title);
            countView = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
