/*
 * Holder pairing a newspaper filter with the book categories to offer and the view to anchor them
 * to. All three references are stored as given, with no null checks, and the list is not copied.
 */
package app.popup.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;

import java.util.List;

public final class BookCategoryFilterAnchor extends AnchoredFilterBase {

    public final NewspaperFilter filter;
    public final List<BookCategory> categories;
    public final View anchor;

    public BookCategoryFilterAnchor(
        NewspaperFilter filter,
        List<BookCategory> categories,
        View anchor
    ) {
        this.filter = filter;
        this.categories = categories;
        this.anchor = anchor;
    }
}
