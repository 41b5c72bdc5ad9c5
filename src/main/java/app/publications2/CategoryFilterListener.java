/*
 * Book category click listener that reports the category and filter to the
 * PublicationsFilterView's listener as a book category selection, not a general category
 * selection. The listener is fetched on each click, and the event is dropped while it is null.
 */
package app.publications2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.catalog.ui.BookCategoryAdapter;

import jp.Intrinsics;

public final class CategoryFilterListener implements BookCategoryAdapter.OnBookCategoryClickListener {

    public final PublicationsFilterView view;

    public CategoryFilterListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public final void onCategoryClick(BookCategory category, NewspaperFilter filter) {
        Intrinsics.f(filter, "filter");
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onBookCategorySelected(category, filter);
        }
    }
}
