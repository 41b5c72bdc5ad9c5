/*
 * Wraps a book and its licence as a download Issue, keeping both serialized together as Moshi JSON
 * in expungeVersion. One constructor builds from objects and the other restores from that JSON,
 * while setLicense rewrites the JSON whenever a book is present. The identity getters fall back to
 * empty strings when the book or its fields are null, and register also deletes this cid's rows
 * from the books table.
 */
package app.books3;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookWithLicense;

import app.catalog.Newspaper;
import app.connection.DatabaseHelper;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.drm.MoshiProvider;
import logging.Logger;
import app.subscriptions.SubscriptionStore;

import kotlin.jvm.internal.Intrinsics;

public final class LicensedBook extends Issue {

    /**
     * Created last in each constructor, after book and license are in place, and returned by
     * getMetadata.
     */
    public final BookSummary summary;

    public Book book;

    public License license;

    /** Set when renewing the licence failed because the book must be bought again. */
    public boolean renewFailed;

    public final String serviceName2;

    public LicensedBook(Book book, License license) {
        this.serviceName2 = "";
        this.sectionInfo = Newspaper.PublicationType.Book;
        this.expungeVersion = MoshiProvider.licenseMoshi.adapter(BookWithLicense.class)
                .toJson(new BookWithLicense(book, license));
        this.capabilityMask = 128;
        // book must be assigned before setLicense runs, or setLicense would leave expungeVersion
        // unchanged.
        this.book = book;
        setLicense(license);
        this.summary = new BookSummary(this);
    }

    public LicensedBook(String string) {
        super();
        this.serviceName2 = "";
        this.sectionInfo = Newspaper.PublicationType.Book;
        this.expungeVersion = string;
        this.capabilityMask = 128;
        // A null string keeps expungeVersion, book and license null, so the getters fall back to
        // empty strings.
        if (string != null) {
            BookWithLicense bookWithLicense;
            try {
                bookWithLicense = (BookWithLicense) MoshiProvider.licenseMoshi.adapter(BookWithLicense.class).fromJson(string);
            } catch (Throwable thrown) {
                // Parse failures, checked or not, leave the constructor unchanged instead of being
                // wrapped; a null parse result leaves book and license unset.
                throw sneakyThrow(thrown);
            }
            if (bookWithLicense != null) {
                this.book = bookWithLicense.book;
                setLicense(bookWithLicense.license);
            }
        }
        this.summary = new BookSummary(this);
    }

    @Override
    public String getCid() {
        Book b = book;
        String r = null;
        if (b != null) {
            r = b.getCid();
        }
        // A null book and a null cid both yield "", so callers such as register never receive
        // null.
        if (r == null) r = "";
        return r;
    }

    @Override
    public String getIssueId() {
        Book b = book;
        String r = null;
        if (b != null) {
            r = b.getBookId();
        }
        if (r == null) r = "";
        return r;
    }

    @Override
    public app.issue2.Issue getMetadata() {
        return summary;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public String getServiceName() {
        return serviceName2;
    }

    @Override
    public String getPreviewUrl() {
        // Unlike the other getters, this returns null, not "", when the book is missing.
        return book == null ? null : book.getPreviewUrl();
    }

    @Override
    public String getTitle() {
        Book b = book;
        String r = null;
        if (b != null) {
            r = b.getTitle();
        }
        if (r == null) r = "";
        return r;
    }

    @Override
    public final void register() {
        // The superclass registration runs first; the cleanup below runs only if it returns
        // normally.
        super.register();
        String cid = getCid();
        DatabaseHelper dbHelper = PressReaderApp.getInstance().dataStore;
        Intrinsics.checkNotNullExpressionValue(dbHelper, "databaseHelper");
        SQLiteDatabase database = new SubscriptionStore(dbHelper).dbHelper.getDatabase();
        if (database != null) {
            try {
                // Deletes every books row whose cid equals this book's cid; no delete is tried
                // when the database is null, and delete errors are logged rather than thrown.
                database.delete("books", "cid=?", new String[]{cid});
            } catch (Exception e) {
                Logger.instance.d(e);
            }
        }
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    /**
     * The licence is stored even when book is null, but expungeVersion is rewritten only when a
     * book is present.
     */
    public void setLicense(License license) {
        this.license = license;
        Book b = book;
        if (b != null) {
            this.expungeVersion = MoshiProvider.licenseMoshi.adapter(BookWithLicense.class)
                    .toJson(new BookWithLicense(b, this.license));
        }
    }

    // Rethrows a checked exception from the JSON parser without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
