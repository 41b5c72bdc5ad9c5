/*
 * Injection provider that builds one of two view models from three providers, chosen by selector.
 */
package app.filter2;

import app.books.BookCatalog;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.mediaplayer.MediaPlaybackViewModel;
import app.radio.ReadingViewModel;
import app.settings2.AppConfig;
import reading.analytics.ReadingTracker;
import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    public final int selector;
    public final Provider first;
    public final Provider second;
    public final Provider third;

    public ViewModelFactory(Provider first, Provider second, Provider third, int selector) { this.selector = selector; this.first = first; this.second = second; this.third = third; }

    @Override
    public final Object get() {
        // Selector 0 makes a SearchViewModel from a book catalog, a resource provider and an app
        // config; any other selector makes a ReadingViewModel from a media playback model, a
        // service repository and a reading tracker. Providers given in another order fail the
        // casts.
        switch (selector) {
            case 0:
                return new SearchViewModel((BookCatalog) first.get(), (ResourceProvider) second.get(), (AppConfig) third.get());
            default:
                return new ReadingViewModel((MediaPlaybackViewModel) first.get(), (ServiceRepository) second.get(), (ReadingTracker) third.get());
        }
    }
}
