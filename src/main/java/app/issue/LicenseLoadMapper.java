package app.issue;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import io.reactivex.functions.Function;

/**
 * After the stored sample of a book is removed: loads the licence of its full content.
 */
public final class LicenseLoadMapper implements Function {
    public final BookLicenseController owner;
    public final Book book;
    public final boolean forceDownloadRenewal;

    public LicenseLoadMapper(BookLicenseController owner, Book book, boolean forceDownloadRenewal) {
        this.owner = owner;
        this.book = book;
        this.forceDownloadRenewal = forceDownloadRenewal;
    }

    @Override
    public final Object apply(Object removed) {
        return owner.loadLicense(book);
    }
}
