/*
 * Supplies one of four object kinds, each built from whatever its delegate provider returns. The
 * kind number fixed at construction selects which class is made. Each get() call builds a new
 * instance.
 */
package reading.analytics;

import app.api.ApiConnectionFactory;
import app.api.PingChecker;
import app.connection.DatabaseHelper;
import app.debug.AppSettingsApi;
import app.newspapers.query.LibraryItem;
import app.settings2.AppConfig;

import settings.SettingsRepository;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {

    public final int kind;
    public final Provider delegate;

    public ProviderFactory(Provider delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 2 builds a PingChecker, so the delegate must supply an AppConfig.
     */
    public static ProviderFactory ofService(Provider delegate) {
        return new ProviderFactory(delegate, 2);
    }

    /**
     * Kind 1 builds a LibraryItem, so the delegate must supply a DatabaseHelper.
     */
    public static ProviderFactory ofRepository(Provider delegate) {
        return new ProviderFactory(delegate, 1);
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Kind 0 has no factory method here and must be created through the constructor. A
                // delegate of the wrong type fails the cast with a ClassCastException.
                return new StatsSubmitter(
                        (ApiConnectionFactory) this.delegate.get());
            case 1:
                return new LibraryItem(
                        (DatabaseHelper) this.delegate.get());
            case 2:
                return new PingChecker(
                        (AppConfig) this.delegate.get());
            // Any kind other than 0, 1 or 2 falls through to a SettingsRepository.
            default:
                return new SettingsRepository(
                        (AppSettingsApi) this.delegate.get());
        }
    }
}
