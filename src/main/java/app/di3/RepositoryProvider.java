package app.di3;

import bookdata.BooksLocalDataSource;
import bookdata.BooksRemoteDataSource;
import bookdata.LicenseRemoteDataSource;
import bookdata.PurchaseRemoteDataSource;
import app.books.DefaultBooksRepository;
import app.books.UnsupportedBookService;

/**
 * Builds the books repository from four data-source providers, falling back to an unsupported
 * service when the feature is off.
 */
public final class RepositoryProvider implements vo.a_2 {
    public final Dependencies config;
    public final vo.a_2<BooksRemoteDataSource> booksRemoteSource;
    public final vo.a_2<BooksLocalDataSource> booksLocalSource;
    public final vo.a_2<LicenseRemoteDataSource> licenseRemoteSource;
    public final vo.a_2<PurchaseRemoteDataSource> purchaseRemoteSource;

    public RepositoryProvider(
            Dependencies config,
            vo.a_2<BooksRemoteDataSource> remote,
            vo.a_2<BooksLocalDataSource> local,
            vo.a_2<LicenseRemoteDataSource> license,
            vo.a_2<PurchaseRemoteDataSource> purchase) {
        this.config = config;
        this.booksRemoteSource = remote;
        this.booksLocalSource = local;
        this.licenseRemoteSource = license;
        this.purchaseRemoteSource = purchase;
    }

    @Override
    public final Object get() {
        // All four providers are resolved before the enabled check, so their objects are created
        // even when the fallback is returned.
        Dependencies config = this.config;
        BooksRemoteDataSource booksRemote = booksRemoteSource.get();
        BooksLocalDataSource booksLocal = booksLocalSource.get();
        LicenseRemoteDataSource licenseRemote = licenseRemoteSource.get();
        PurchaseRemoteDataSource purchaseRemote = purchaseRemoteSource.get();

        // Throws NullPointerException if config is null.
        config.getClass();
        // Each source is checked non-null with its parameter name so a failure names the missing
        // dependency.
        jp.i_2.f(booksRemote, "booksRemoteDataSource");
        jp.i_2.f(booksLocal, "booksLocalDataSource");
        jp.i_2.f(licenseRemote, "licenseRemoteDataSource");
        jp.i_2.f(purchaseRemote, "purchaseRemoteDataSource");

        // Only an enabled config yields the real repository; otherwise callers get
        // UnsupportedBookService regardless of the sources.
        if (config.enabled) {
            return new DefaultBooksRepository(booksRemote, booksLocal, licenseRemote, purchaseRemote);
        }
        return new UnsupportedBookService();
    }
}
