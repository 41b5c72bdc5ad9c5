/*
 * Creates one of two view models on each get() call, choosing by kind. Kind 0 builds a
 * BooksViewModel from a BookLicenseController and a BookCatalog. Any other kind builds a
 * PublicationsViewModel from an analytics tracker and an ad view factory. The two providers are
 * read fresh on every call and cast to the types that kind expects, so they must match the kind.
 */
package app.library;

import ui.ad.AdViewFactory;

import app.analytics2.CompositeAnalyticsTracker;

import app.books.BookCatalog;

import app.issue.BookLicenseController;

import javax.inject.Provider;

import app.viewmodel.PublicationsViewModel;

public final class BooksViewModelFactory implements Provider {
    public final int kind;
    public final Provider firstDependency;
    public final Provider secondDependency;

    public BooksViewModelFactory(Provider firstDependency, Provider secondDependency, int kind) {
        this.kind = kind;
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                // A provider whose object is not the expected type fails here with a
                // ClassCastException.
                BookLicenseController bookLicenseController = (BookLicenseController) firstDependency.get();
                BookCatalog bookCatalog = (BookCatalog) secondDependency.get();
                return new BooksViewModel(bookLicenseController, bookCatalog);
            }
            default: {
                CompositeAnalyticsTracker compositeAnalyticsTracker = (CompositeAnalyticsTracker) firstDependency.get();
                AdViewFactory adViewFactory = (AdViewFactory) secondDependency.get();
                return new PublicationsViewModel(compositeAnalyticsTracker, adViewFactory);
            }
        }
    }
}
