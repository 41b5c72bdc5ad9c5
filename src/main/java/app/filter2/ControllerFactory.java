package app.filter2;

import app.catalog3.SubscriptionBundleManager;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.settings2.AppConfig;

/**
 * Builds a PublicationViewModel from four providers on each get call.
 */
public final class ControllerFactory implements vo.a_2 {
    public final vo.a_2<SubscriptionBundleManager> searchProvider;
    public final vo.a_2<ResourceProvider> resourcesProvider;
    public final vo.a_2<AppConfig> appConfigProvider;
    public final vo.a_2<ServiceRepository> servicesProvider;

    public ControllerFactory(vo.a_2<SubscriptionBundleManager> searchProvider, vo.a_2<ResourceProvider> resourcesProvider, vo.a_2<AppConfig> appConfigProvider, vo.a_2<ServiceRepository> servicesProvider) { this.searchProvider = searchProvider; this.resourcesProvider = resourcesProvider; this.appConfigProvider = appConfigProvider; this.servicesProvider = servicesProvider; }

    @Override
    public final Object get() {
        return new PublicationViewModel(searchProvider.get(), resourcesProvider.get(), appConfigProvider.get(), servicesProvider.get());
    }
}
