/*
 * Supplies convenience constructors for PublicationsAdapter. Each overload fills its absent
 * arguments with null and ends in the seven-argument constructor, which hands everything to the
 * base class and then checks the four arguments it requires. The license controller and book
 * catalog stay optional.
 */
package app.catalog.ui;

import android.graphics.Point;

import app.books.BookCatalog;
import app.issue.BookLicenseController;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Adapter with public constructors that check their arguments once the base is built.
 */
public class BasePublicationAdapter extends PublicationsAdapter {
    // bit 0x20 of defaultsMask replaces sourceData with its default (null)
    public BasePublicationAdapter(String baseUrl, Point pageSize, boolean previewEnabled, CompositeDisposable disposable, NewspaperFilter.FilterMode filterMode, BookLicenseController sourceData, int defaultsMask) {
        // Only bit 0x20 is read, and bookCatalog is always null here. For example, mask 0x21 drops
        // sourceData while mask 0x01 keeps it.
        this(baseUrl, pageSize, previewEnabled, disposable, filterMode, (defaultsMask & 0x20) != 0 ? null : sourceData, null);
    }

    public BasePublicationAdapter(String baseUrl, Point pageSize, boolean previewEnabled, CompositeDisposable disposable, NewspaperFilter.FilterMode filterMode) {
        this(baseUrl, pageSize, previewEnabled, disposable, filterMode, null, (BookCatalog) null);
    }

    public BasePublicationAdapter(String baseUrl, Point pageSize, boolean previewEnabled, CompositeDisposable disposable, NewspaperFilter.FilterMode filterMode, BookLicenseController sourceData) {
        this(baseUrl, pageSize, previewEnabled, disposable, filterMode, sourceData, (BookCatalog) null);
    }

    public BasePublicationAdapter(String baseUrl, Point pageSize, boolean previewEnabled, CompositeDisposable disposable, NewspaperFilter.FilterMode filterMode, BookLicenseController sourceData, BookCatalog bookCatalog) {
        super(baseUrl, pageSize, previewEnabled, disposable, filterMode, sourceData, bookCatalog);
        // These checks come after super because Java requires the super call first, so the base
        // constructor has already received the values by the time they are checked.
        jp.i_2.f(baseUrl, "baseUrl");
        jp.i_2.f(pageSize, "pageSize");
        jp.i_2.f(disposable, "subscription");
        jp.i_2.f(filterMode, "mode");
    }
}
