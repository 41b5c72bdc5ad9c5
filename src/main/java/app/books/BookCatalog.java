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

import vn.u_2;

/**
 * Book catalog access. The u_2-returning calls produce deferred results. maxTimeStamp bounds paged
 * loading.
 */
public interface BookCatalog {
    List<Book> getActiveBooks();
    Resource<BookPagedResult> observeResults();
    boolean isCatalogLoaded();
    void clear();
    void resetCache();
    /**
     * Tells whether the licensed book can be opened now.
     */
    boolean isReadable(LicensedBook book);
    void setEventListener(ip.l_2 listener);
    u_2<BookPagedResult> getBooks(NewspaperFilter newspaperFilter, String language, int maxTimeStamp);
    u_2<BookPagedResult> searchBooks(String searchText, int maxTimeStamp, String language);
    /**
     * forceUpdate skips any cached license and refetches.
     */
    u_2<License> getLicense(Book book, boolean forceUpdate);
    u_2<wo.m_2> purchase(BookPurchaseProduct bookPurchaseProduct);
    u_2<BookRenewLicense> renewLicense(Book book);
    u_2<PurchaseState> getBookInfo(Book book);
    u_2<Book> refreshBook(Book book);
    /**
     * Emits the signed-in state so the UI can react to account changes.
     */
    u_2<Boolean> observeSignedIn();
}
