/*
 * Injection provider that creates a new PublicationViewModel on each get, resolving its four
 * dependencies from their own providers at that moment.
 */
package app.filter2;

import app.catalog3.SubscriptionBundleManager;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.settings2.AppConfig;
import javax.inject.Provider;

public final class ControllerFactory implements Provider {
    public final Provider<SubscriptionBundleManager> searchProvider;
    public final Provider<ResourceProvider> resourcesProvider;
    public final Provider<AppConfig> appConfigProvider;
    public final Provider<ServiceRepository> servicesProvider;

    public ControllerFactory(Provider<SubscriptionBundleManager> searchProvider, Provider<ResourceProvider> resourcesProvider, Provider<AppConfig> appConfigProvider, Provider<ServiceRepository> servicesProvider) { this.searchProvider = searchProvider; this.resourcesProvider = resourcesProvider; this.appConfigProvider = appConfigProvider; this.servicesProvider = servicesProvider; }

    @Override
    public final Object get() {
        // The arguments follow the constructor's order: subscription bundle manager, resource
        // provider, app config and service repository. Each provider's get runs once per call.
        return new PublicationViewModel(searchProvider.get(), resourcesProvider.get(), appConfigProvider.get(), servicesProvider.get());
    }
}
