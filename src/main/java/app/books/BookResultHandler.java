/*
 * Handles two kinds of repository result, chosen by kind. Kind 0 turns a paged result into the
 * repository's availability state. Any other kind caches a book list and creates library items for
 * books not yet in storage.
 */
package app.books;

import app.books3.LicensedBook;
import app.connection.Resource;
import app.db.library.MyLibraryItemDbAdapter;
import app.di3.PressReaderApp;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.PagedResultMetadata;

import java.util.ArrayList;
import java.util.List;

import jp.i_2;
import io.reactivex.functions.Consumer;

public final class BookResultHandler implements Consumer {
    public final int kind;
    public final DefaultBooksRepository owner;

    public BookResultHandler(DefaultBooksRepository owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        switch(kind) {
            case 0: {
                DefaultBooksRepository repositoryBooks = owner;
                BookPagedResult result = (BookPagedResult) obj;
                i_2.f(repositoryBooks, "this$0");
                PagedResultMetadata metadata = result.getMeta();
                Integer totalCount;
                int count;
                // A missing meta block or total counts as zero; e.g. total 3 gives a successful
                // state holding true, while total 0 or no meta gives false.
                if (metadata != null && (totalCount = metadata.getTotal()) != null) {
                    count = totalCount;
                } else {
                    count = 0;
                }
                boolean z = count > 0;

                repositoryBooks.availabilityState = new Resource.Success<>(z,false);
                return;
            }
            default: {
                DefaultBooksRepository repositoryBooks2 = owner;
                List<Book> it = (List<Book>)obj;
                i_2.f(repositoryBooks2, "this$0");
                // The field now holds this same list object, not a copy.
                repositoryBooks2.cachedBooks = it;
                List<Book> activeBooks = (List<Book>)obj;
                i_2.e(activeBooks, "activeBooks");
                // Adds a library item for every active book that is not stored yet.
                for (Book book : activeBooks) {
                    // The lookup result must be an ArrayList or this cast throws; an empty result
                    // means no stored item has this cid.
                    if (((ArrayList) PressReaderApp.getInstance().getStorage().findByCid(book.getCid())).isEmpty()) {
                        LicensedBook orCreateBookItem = new LicensedBook(book, null);
                        // The database insert runs first, and its return value becomes the item's
                        // timestamp before the item joins in-memory storage.
                        orCreateBookItem.timestamp = MyLibraryItemDbAdapter.insert(orCreateBookItem);
                        PressReaderApp.getInstance().getStorage().addItem(orCreateBookItem);
                    }
                }
                return;
            }
        }
    }
}
