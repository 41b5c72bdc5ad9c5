/*
 * Provider that builds a books repository. It resolves four data-source providers on every get().
 * It returns a DefaultBooksRepository wired to them when config.enabled is set, and an
 * UnsupportedBookService otherwise.
 */
package app.di3;

import app.books2.AppSessionConfig;
import app.books2.BookSearchClient;
import app.books2.BookRequestContext;
import app.books2.BookTokenProvider;
import app.books.DefaultBooksRepository;
import app.books.UnsupportedBookService;
import javax.inject.Provider;

public final class RepositoryProvider implements Provider {
    public final Dependencies config;
    public final Provider<BookSearchClient> booksRemoteSource;
    public final Provider<AppSessionConfig> booksLocalSource;
    public final Provider<BookRequestContext> licenseRemoteSource;
    public final Provider<BookTokenProvider> purchaseRemoteSource;

    public RepositoryProvider(
            Dependencies config,
            Provider<BookSearchClient> remote,
            Provider<AppSessionConfig> local,
            Provider<BookRequestContext> license,
            Provider<BookTokenProvider> purchase) {
        this.config = config;
        this.booksRemoteSource = remote;
        this.booksLocalSource = local;
        this.licenseRemoteSource = license;
        this.purchaseRemoteSource = purchase;
    }

    @Override
    public final Object get() {
        // All four sources are resolved before the flag is checked, so they are created, and can
        // fail, even when books are disabled.
        Dependencies config = this.config;
        BookSearchClient booksRemote = booksRemoteSource.get();
        AppSessionConfig booksLocal = booksLocalSource.get();
        BookRequestContext licenseRemote = licenseRemoteSource.get();
        BookTokenProvider purchaseRemote = purchaseRemoteSource.get();

        // Bare dereference: a null config throws NullPointerException here.
        config.getClass();
        jp.i_2.f(booksRemote, "booksRemoteDataSource");
        jp.i_2.f(booksLocal, "booksLocalDataSource");
        jp.i_2.f(licenseRemote, "licenseRemoteDataSource");
        jp.i_2.f(purchaseRemote, "purchaseRemoteDataSource");

        // The flag is read on every get(), and each call returns a new repository, so any caching
        // is left to the wrapping provider.
        if (config.enabled) {
            return new DefaultBooksRepository(booksRemote, booksLocal, licenseRemote, purchaseRemote);
        }
        return new UnsupportedBookService();
    }
}
