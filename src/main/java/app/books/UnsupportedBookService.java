package app.books;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense;

import app.books3.LicensedBook;
import app.connection.Resource;
import app.library.purchase.PurchaseState;

import java.util.List;

import vn.u_2;

import xo.s_2;

/**
 * Catalog that supports no book operations: actions fail with "Not supported.", listings come back
 * empty and the user reads as signed out.
 */
public final class UnsupportedBookService implements BookCatalog {

    /**
     * Never moves out of Idle, so observers of results see no loading, data or error.
     */
    public Resource.Idle resultState = new Resource.Idle<>();

    @Override
    public u_2<Book> refreshBook(Book book) {
        return u_2.n(new Exception("Not supported."));
    }

    @Override
    public u_2<BookPagedResult> getBooks(NewspaperFilter filter, String continuationToken, int maxResults) {
        // Both listing calls emit an empty page with all fields null, so callers get a result
        // instead of an error and see nothing to load.
        return u_2.s(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public u_2<wo.m_2> purchase(BookPurchaseProduct bookPurchaseProduct) {
        // The argument is null-checked before failing, so a null product throws instead of
        // returning the error.
        jp.i_2.f(bookPurchaseProduct, "bookPurchaseProduct");

        return u_2.n(new Exception("Not supported."));
    }

    @Override
    public void clear() {

    }

    @Override
    public Resource<BookPagedResult> observeResults() {
        return resultState;
    }

    @Override
    public u_2<Boolean> observeSignedIn() {
        return u_2.s(false);
    }

    @Override
    public void setEventListener(ip.l_2 listener) {

    }

    @Override
    public List<Book> getActiveBooks() {
        return s_2.a;
    }

    @Override
    public u_2<PurchaseState> getBookInfo(Book book) {
        jp.i_2.f(book, "book");

        return u_2.n(new Exception("Not supported."));
    }

    /**
     * No licensed book counts as readable here, and the catalog never reports itself loaded.
     */
    @Override
    public boolean isReadable(LicensedBook licensedBook) {
        return false;
    }

    @Override
    public boolean isCatalogLoaded() {
        return false;
    }

    @Override
    public void resetCache() {

    }

    @Override
    public u_2<License> getLicense(Book book, boolean autoRenewLicense) {
        return u_2.n(new Exception("Not supported."));
    }

    @Override
    public u_2<BookRenewLicense> renewLicense(Book book) {
        return u_2.n(new Exception("Not supported."));
    }

    /**
     * Only the query is null-checked; the token and limit are ignored.
     */
    @Override
    public u_2<BookPagedResult> searchBooks(String query, int maxResults, String continuationToken) {
        jp.i_2.f(query, "query");

        return u_2.s(new BookPagedResult(null, null, null, 7, null));
    }
}
