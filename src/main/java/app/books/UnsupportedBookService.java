/*
 * Provides a BookCatalog that offers no books. Listing and search succeed with an empty
 * BookPagedResult, while calls that need a real book, license or purchase fail with an error
 * Single. The status checks report false, and the listener, clear and cache methods do nothing.
 * Callers get an empty catalog without a special case, but must handle the error Singles.
 */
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

import io.reactivex.Single;

import kotlin.collections.EmptyList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UnsupportedBookService implements BookCatalog {

    /**
     * The same Idle instance is returned by every observeResults call and is never replaced in
     * this class.
     */
    public Resource.Idle resultState = new Resource.Idle<>();

    @Override
    public Single<Book> refreshBook(Book book) {
        // The error is delivered through the Single rather than thrown, so it reaches the
        // subscriber's error callback.
        return Single.error(new Exception("Not supported."));
    }

    @Override
    public Single<BookPagedResult> getBooks(NewspaperFilter filter, String continuationToken, int maxResults) {
        // The filter, token and limit are ignored, and each call yields a new empty result.
        return Single.just(new BookPagedResult());
    }

    @Override
    public Single<Unit> purchase(BookPurchaseProduct bookPurchaseProduct) {
        jp.i_2.f(bookPurchaseProduct, "bookPurchaseProduct");

        return Single.error(new Exception("Not supported."));
    }

    @Override
    public void clear() {

    }

    @Override
    public Resource<BookPagedResult> observeResults() {
        return resultState;
    }

    @Override
    public Single<Boolean> observeSignedIn() {
        // Always reports the user as not signed in.
        return Single.just(false);
    }

    @Override
    public void setEventListener(Function1 listener) {

    }

    @Override
    public List<Book> getActiveBooks() {
        return EmptyList.INSTANCE;
    }

    @Override
    public Single<PurchaseState> getBookInfo(Book book) {
        jp.i_2.f(book, "book");

        return Single.error(new Exception("Not supported."));
    }

    @Override
    public boolean isReadable(LicensedBook licensedBook) {
        // No licensed book is readable through this catalog.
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
    public Single<License> getLicense(Book book, boolean autoRenewLicense) {
        return Single.error(new Exception("Not supported."));
    }

    @Override
    public Single<BookRenewLicense> renewLicense(Book book) {
        return Single.error(new Exception("Not supported."));
    }

    @Override
    public Single<BookPagedResult> searchBooks(String query, int maxResults, String continuationToken) {
        jp.i_2.f(query, "query");

        // Like getBooks, ignores the query, limit and token and returns a new empty result.
        return Single.just(new BookPagedResult());
    }
}
