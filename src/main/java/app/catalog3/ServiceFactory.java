/*
 * Acts as a dependency provider that builds one of three objects, chosen by kind, from two other
 * providers. Each get() call pulls both dependencies at that moment and returns a new instance.
 */
package app.catalog3;

import app.analytics.AppboyAnalytics;
import app.books.ServiceSubjectRegistry;
import app.connection.ServiceRepository;
import app.providers.ProviderConfig;
import app.settings2.ServiceWatcher;

import android.content.Context;

import com.appboy.Appboy;
import javax.inject.Provider;

public final class ServiceFactory implements Provider {
    public final int kind;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ServiceFactory(Provider firstProvider, Provider secondProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        // Kind 0 builds a SubscriptionBundleManager, kind 1 a ServiceWatcher, and any other value
        // AppboyAnalytics. The providers must supply the types each branch casts to.
        switch (kind) {
            case 0:
                return new SubscriptionBundleManager((Context) this.firstProvider.get(), (ServiceSubjectRegistry) this.secondProvider.get());
            case 1:
                return new ServiceWatcher((Context) this.firstProvider.get(), (ServiceRepository) this.secondProvider.get());
            default:
                return new AppboyAnalytics((Appboy) this.firstProvider.get(), (ProviderConfig) this.secondProvider.get());
        }
    }

    /**
     * Static helpers exist for kinds 0 and 1; the analytics kind is reached only through the
     * constructor.
     */
    public static ServiceFactory ofSubscriptionManager(Provider firstProvider, Provider secondProvider) {
        return new ServiceFactory(firstProvider, secondProvider, 0);
    }

    public static ServiceFactory ofServiceWatcher(Provider firstProvider, Provider secondProvider) {
        return new ServiceFactory(firstProvider, secondProvider, 1);
    }
}
