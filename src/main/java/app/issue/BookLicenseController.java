/*
 * Prepares a book for reading and opens the reader. getBookForOpening refreshes the book through
 * the books repository, passes the result through two mapper steps built with this controller and
 * the renewal flag, and maps the outcome into OpenBookDetails. openBook runs that chain on the
 * main thread and starts the reader for the details' library item. Library items are looked up in,
 * and removed from, the app-wide storage by the book's id.
 */
package app.issue;

import android.app.Activity;
import app.books.CallbackConsumer;
import app.books.ResponseHandler;
import app.books.BookCatalog;
import app.books3.LicensedBook;
import app.catalog3.ResultConsumer2;
import app.connection.ServiceRepository;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.api.ResponseMapper2;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicenseMessage;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gets a book ready to read: finds its library item, asks for, renews or creates its licence
 * through the books repository, stores the item and opens the book reader.
 */
public final class BookLicenseController {
    public final BookCatalog booksRepository;
    public final ServiceRepository serviceRepository;

    public BookLicenseController(BookCatalog booksRepository, ServiceRepository serviceRepository) {
        this.booksRepository = booksRepository;
        this.serviceRepository = serviceRepository;
    }

    public final LicensedBook findLibraryItem(Book book) {
        // Storage is keyed by issue id, so the book id is used as that key.
        Issue item = PressReaderApp.getInstance().getStorage().findByIssueId(book.getBookId());
        // Null comes back both when nothing is stored under the id and when the stored issue is
        // not a LicensedBook.
        return item instanceof LicensedBook ? (LicensedBook) item : null;
    }

    // The force flag (a forced download renewal) changes nothing here.
    public final void applyLicense(LicensedBook item, License license, boolean force) {
        item.setLicense(license);
    }

    // Completes once the book is free or bought; a paid book fails.
    public final Single<Unit> requestLicense(Book book) {
        return booksRepository.getBookInfo(book).flatMap(new ResponseHandler(this, book, 3));
    }

    public final Single<LicenseWithMessage> renewLicense(LicensedBook item) {
        Book book = item.book;
        // BookRenewMapper receives the library item as well as the book, alongside this
        // controller.
        return booksRepository.renewLicense(book).flatMap(new BookRenewMapper(this, book, item));
    }

    public final Single<LicenseWithMessage> createLicense(LicensedBook item, BookRenewLicenseMessage message) {
        // The caller's renewal message is carried unchanged next to the fetched licence.
        return booksRepository.getLicense(item.book, false)
                .map(license -> new LicenseWithMessage(license, message));
    }

    /** The licence of the book's full content, once it is free or bought, with no renewal message. */
    public final Single<LicenseWithMessage> loadLicense(Book book) {
        return booksRepository.getLicense(book, false)
                .map(license -> new LicenseWithMessage(license, null));
    }

    public final Single<OpenBookDetails> getBookForOpening(Book book, boolean forceDownloadRenewal) {
        // Each step starts only after the previous Single succeeds, so an error in any step skips
        // the rest and goes straight to the subscriber's error consumer.
        return booksRepository.refreshBook(book)
                .flatMap(new BookLicenseMapper(this, forceDownloadRenewal, 0))
                .flatMap(new CollectionMapper(this, forceDownloadRenewal, 0))
                .map(ResponseMapper2.PAIR_LIBRARY_LICENSE);
    }

    public final void openBook(Book book, Activity activity, RouterFragment router, CompositeDisposable disposables) {
        // The reader is opened for the book held by the library item in the details, not for the
        // book passed in.
        Function1<OpenBookDetails, Unit> openReader = details -> {
            activity.startActivity(PressReaderApp.getInstance().getNavigator()
                    .createBookIntent(details.myLibraryBookItem.book, false));
            return Unit.INSTANCE;
        };
        // Delivery moves to the main thread before either consumer touches the activity. Adding
        // the subscription to the caller's disposables lets clearing them cancel an opening still
        // in progress.
        disposables.add(getBookForOpening(book, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer2(null, activity, openReader, 2),
                        new CallbackConsumer(this, activity, router, 1)));
    }

    public final void removeSampleBook(Book book) {
        LicensedBook item = findLibraryItem(book);
        // A book with no library item is left as it is.
        if (item != null) {
            // The cache directory is deleted while the item is still held, before it leaves
            // storage.
            item.deleteCacheDir();
            PressReaderApp.getInstance().getStorage().removeItem(item);
        }
    }

    /**
     * renewMessage is null when the licence came from loadLicense.
     */
    public static final class LicenseWithMessage {
        public final License license;
        public final BookRenewLicenseMessage renewMessage;

        public LicenseWithMessage(License license, BookRenewLicenseMessage renewMessage) {
            this.license = license;
            this.renewMessage = renewMessage;
        }
    }

    public static final class OpenBookDetails {
        public final LicensedBook myLibraryBookItem;
        public final LicenseWithMessage licenseWithMessage;

        public OpenBookDetails(LicensedBook myLibraryBookItem, LicenseWithMessage licenseWithMessage) {
            this.myLibraryBookItem = myLibraryBookItem;
            this.licenseWithMessage = licenseWithMessage;
        }
    }
}
