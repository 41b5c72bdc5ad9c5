package books;

import android.view.View;

import java.util.List;

import app.popup.filter.BookCategoryFilterAnchor;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import app.filter2.FilterStateSource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Opens the book genre picker anchored at the clicked filter button.
 */
public final class BookCategoriesClickListener implements View.OnClickListener {
    public final FilterStateSource model;
    public final NewspaperFilter filter;
    public final List<BookCategory> categories;
    public final int kind;

    public BookCategoriesClickListener(FilterStateSource model, NewspaperFilter filter, List<BookCategory> categories, int kind) {
        this.model = model;
        this.filter = filter;
        this.categories = categories;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The anchor is posted once and then cleared, so later observers do not get it again.
        model.getLoadState().setValue(new BookCategoryFilterAnchor(filter, categories, view));
        model.getLoadState().setValue(null);
    }
}
