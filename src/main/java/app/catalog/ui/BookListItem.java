/*
 * Adapts a book to the rounded cover renderer used by the books carousel. It reuses the carousel
 * adapter's open-book helper and its catalog helper instead of creating its own. The renderer
 * obtains them through createLicenseChecker and getPurchaseController, which return the stored
 * instances. Binding a view forwards the book to the carousel's listener.
 */
package app.catalog.ui;

import android.content.Context;
import android.view.View;

import app.books.BookCatalog;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import ui.cover.RoundedCoverRenderer;
import app.issue.BookLicenseController;
import io.reactivex.disposables.CompositeDisposable;

public final class BookListItem extends RoundedCoverRenderer {

    public final catalog.BooksCarouselAdapter parent;
    public final Book book;
    public final BookLicenseController progressState;
    public final BookCatalog accessInfo;

    public BookListItem(catalog.BooksCarouselAdapter parent, Book book, CompositeDisposable subscription, int width, int height) {
        // Only the book, the subscription and the size come from the caller; the remaining
        // arguments are fixed.
        super(book, subscription, "", width, height, false, false, false, null, 480);

        this.parent = parent;
        this.book = book;
        this.progressState = parent.openBookHelper;
        this.accessInfo = parent.helper;
    }

    @Override
    public void bindView(Context context, View view, boolean justCreated) {
        // Each bind calls onBookClick with this book. The carousel adapter's listener must be set
        // before binding, or this line throws a NullPointerException.
        this.parent.listener.onBookClick(this.book);
    }

    @Override
    public BookCatalog createLicenseChecker() {
        return accessInfo;
    }

    @Override
    public BookLicenseController getPurchaseController() {
        return progressState;
    }
}
