/*
 * Creates a new object on each get call, chosen by type, and pulls its dependencies from the
 * stored providers at that moment. Types 0, 1 and 2 build the bundle, home and splash view models
 * from three providers, and every other type builds a ServiceSubjectRegistry from a context and a
 * service repository. No instance is cached here, so each call of get constructs a fresh one.
 */
package app.events;

import app.books.ServiceSubjectRegistry;

import android.content.Context;

import app.di3.ContextModule;

import app.catalog3.SubscriptionBundleManager;

import app.connection.ResourceProvider;
import app.connection.ServiceRepository;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import homefeed2.HomeViewModel;

import app.params.SplashViewModel;

import app.analytics2.CompositeAnalyticsTracker;
import javax.inject.Provider;

// Builds the object selected by type from the given providers; type 3 uses the context module.
public final class ProviderFactory implements Provider {
    public final int type;

    public final Object third;

    public final Provider first;

    public final Provider second;

    @Override
    public final Object get() {
        // Branches 0 to 2 cast third to Provider; the default branch does not use third.
        switch (this.type) {
            case 0:
                return new BundleViewModel((SubscriptionBundleManager) this.first.get(), (ResourceProvider) this.second.get(), (ServiceSubjectRegistry) ((Provider) this.third).get());
            case 1:
                return new HomeViewModel((AppConfig) this.first.get(), (ReaderSettings) this.second.get(), (CompositeAnalyticsTracker) ((Provider) this.third).get());
            case 2:
                return new SplashViewModel((AppConfig) this.first.get(), (ReaderSettings) this.second.get(), (ServiceRepository) ((Provider) this.third).get());
            // Reached for type 3 and for any other value outside 0 to 2.
            default:
                Context context = (Context) this.first.get();
                ServiceRepository serviceRepository = (ServiceRepository) this.second.get();
                return new ServiceSubjectRegistry(context, serviceRepository);
        }
    }

    public ProviderFactory(Provider first, Provider second, Provider third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Sets type to 3 and keeps the module in third, so get always takes the default branch.
     */
    public ProviderFactory(ContextModule contextModule, Provider first, Provider second) {
        this.type = 3;
        this.third = contextModule;
        this.first = first;
        this.second = second;
    }
}
