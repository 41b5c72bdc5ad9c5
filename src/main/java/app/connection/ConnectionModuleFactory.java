/*
 * Builds one of four objects on each get call, choosing the constructor by the stored kind and
 * passing it the four stored providers' values in order. The static helpers fix the kind, so
 * callers do not pass the number themselves.
 */
package app.connection;

import android.content.Context;

import app.auth.AuthorizationManager;
import app.hotspot.HotspotManager;
import app.newspapers.query.LibraryItem;
import app.newspapers.query.NewspaperQueries;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.translation.AutoTranslationManager;
import app.translation.AutoTranslationPresenter;
import app.catalog.PublicationCache;
import catalog.loader.AccountMigrationState;
import javax.inject.Provider;

/**
 * One factory for four bindings; kind picks the class built: 0 the database helper, 1 the
 * authorization manager, 2 the newspaper queries, 3 the auto-translation presenter. Each provider's
 * position matches that constructor's parameter order.
 */
public final class ConnectionModuleFactory implements Provider {
    /**
     * Read only in get; 0 to 2 pick their own branches and any other value falls to the presenter
     * branch.
     */
    public final int kind;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    /**
     * Providers are stored as given, without checks; a null provider fails only when get calls it.
     */
    public ConnectionModuleFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, int kind) {
        this.kind = kind;
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
    }

    /**
     * For kind 0, the four providers become the helper's context, settings, device ids and config,
     * in that order.
     */
    public static ConnectionModuleFactory databaseHelperFactory(Provider context, Provider settings, Provider deviceIds, Provider config) {
        return new ConnectionModuleFactory(context, settings, deviceIds, config, 0);
    }

    /**
     * The sectionTypes provider must yield a PublicationCache, because get casts the second value
     * to that type for kind 2.
     */
    public static ConnectionModuleFactory newspaperQueriesFactory(Provider serviceRepository, Provider sectionTypes, Provider config, Provider libraryItems) {
        return new ConnectionModuleFactory(serviceRepository, sectionTypes, config, libraryItems, 2);
    }

    @Override
    public final Object get() {
        // Every call resolves all four providers again and constructs a new object; a provider
        // yielding the wrong type throws ClassCastException at its cast.
        switch (this.kind) {
            case 0:
                return new DatabaseHelper((Context) this.firstProvider.get(), (ReaderSettings) this.secondProvider.get(), (DeviceIdProvider) this.thirdProvider.get(), (AppConfig) this.fourthProvider.get());
            case 1:
                return new AuthorizationManager((ReaderSettings) this.firstProvider.get(), (DeviceIdProvider) this.secondProvider.get(), (ServiceRepository) this.thirdProvider.get(), (AccountMigrationState) this.fourthProvider.get());
            case 2:
                return new NewspaperQueries((ServiceRepository) this.firstProvider.get(), (PublicationCache) this.secondProvider.get(), (AppConfig) this.thirdProvider.get(), (LibraryItem) this.fourthProvider.get());
            // Reached by kind 3 and by any unlisted kind, such as 5 or -1.
            default:
                return new AutoTranslationPresenter((ServiceReachability) this.firstProvider.get(), (HotspotManager) this.secondProvider.get(), (AppConfig) this.thirdProvider.get(), (AutoTranslationManager) this.fourthProvider.get());
        }
    }
}
