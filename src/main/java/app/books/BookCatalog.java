/*
 * Declares the book catalogue contract: paged listing and search, licence fetch and renewal,
 * purchase, per-book refresh and purchase state, sign-in status, and cache and listener control.
 * The asynchronous operations return RxJava Singles, while active books, load state and
 * readability are returned directly.
 */
package app.books;

import app.books3.LicensedBook;

import app.connection.Resource;

import app.library.purchase.PurchaseState;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense;

import java.util.List;

import io.reactivex.Single;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BookCatalog {
    List<Book> getActiveBooks();
    Resource<BookPagedResult> observeResults();
    boolean isCatalogLoaded();
    void clear();
    void resetCache();
    boolean isReadable(LicensedBook book);
    void setEventListener(Function1<BookPagedResult, Unit> listener);
    /**
     * Argument order differs: getBooks takes language before maxTimeStamp and searchBooks takes it
     * after, so positional calls cannot be copied between them.
     */
    Single<BookPagedResult> getBooks(NewspaperFilter newspaperFilter, String language, int maxTimeStamp);
    Single<BookPagedResult> searchBooks(String searchText, int maxTimeStamp, String language);
    Single<License> getLicense(Book book, boolean forceUpdate);
    Single<Unit> purchase(BookPurchaseProduct bookPurchaseProduct);
    Single<BookRenewLicense> renewLicense(Book book);
    Single<PurchaseState> getBookInfo(Book book);
    Single<Book> refreshBook(Book book);
    Single<Boolean> observeSignedIn();
}
