/*
 * Carousel listener that passes each clicked Book to a Kotlin handler and does nothing on page
 * changes.
 */
package app.publications2;

import catalog.BooksCarouselAdapter;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;

import kotlin.Unit;

public final class BookSelectionListener implements BooksCarouselAdapter.BookClickListener {
    public final Function1<Book, Unit> handler;

    public BookSelectionListener(Function1<? super Book, Unit> handler) {
        this.handler = (Function1<Book, Unit>) handler;
    }

    @Override
    public final void onBookClick(Book book) {
        Intrinsics.f(book, "book");
        this.handler.invoke(book);
    }

    /**
     * Page position is not tracked, so this callback is empty.
     */
    @Override
    public final void onPageChanged(int page, int pageCount) {
    }
}
