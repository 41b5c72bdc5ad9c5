package app.issue;

import app.books3.LicensedBook;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import io.reactivex.functions.Function;

/**
 * After a book without a local licence is granted (free or bought): loads its licence, which the
 * opening chain then stores on the library item (myLibraryBookItem, null when there is none yet).
 */
public final class LicenseLoadAndOpenMapper implements Function {
    public final BookLicenseController owner;
    public final Book book;
    public final boolean forceDownloadRenewal;
    public final LicensedBook myLibraryBookItem;

    public LicenseLoadAndOpenMapper(BookLicenseController owner, Book book, boolean forceDownloadRenewal, LicensedBook myLibraryBookItem) {
        this.owner = owner;
        this.book = book;
        this.forceDownloadRenewal = forceDownloadRenewal;
        this.myLibraryBookItem = myLibraryBookItem;
    }

    @Override
    public final Object apply(Object granted) {
        return owner.loadLicense(book);
    }
}
