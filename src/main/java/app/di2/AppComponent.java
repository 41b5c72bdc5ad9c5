package app.di2;

import app.analytics2.ServiceFactory;
import app.di3.AppFactory;
import app.di3.BindingProvider;
import app.di3.ContextModule;
import app.di3.MapViewModelFactory;
import app.di3.ProviderFactory;
import app.di3.ProviderFactory2;
import app.di3.ProvidersFactory;
import app.di3.RadioFactory;
import app.di3.ServiceProvider;
import app.filter2.ViewModelFactory;
import app.info.GeneralAppInfo;
import app.network.NetworkClient;
import app.network.ServerConfig;
import app.radio.ReadingViewModel;
import catalog.CatalogHolder;
import javax.inject.Provider;
import injection.MapFactory;
import injection.Providers;
import modules.AppModule;
import radio.NewspaperRadioFetcher;
import store.StoreModule;

/**
 * Wiring graph for the app; all fields are assigned in the constructor.
 */
public final class AppComponent implements ComponentRoot {
    public BindingProvider repositoryFactory;
    public RadioFactory serviceFactory;
    public ServiceProvider requestFactory;
    public ViewModelFactory dispatcher;
    public MapFactory rootProvider;
    public Provider<MapViewModelFactory> pageProvider;
    public Provider<GeneralAppInfo> userProvider;
    public ProvidersFactory appConfig;
    public Provider<ServerConfig> catalogProvider;
    public Provider<NetworkClient> subscriptionProvider;
    public Provider<CatalogHolder> analyticsProvider;
    public Provider<NewspaperRadioFetcher> searchProvider;

    /**
     * Order matters: each factory is created after the ones it takes, so appConfig comes first and
     * searchProvider, which needs subscription and analytics, comes last.
     */
    public AppComponent(AppModule module, ContextModule contextModule, AppModule networkModule, StoreModule storeModule) {
        appConfig = ProvidersFactory.create(contextModule);
        serviceFactory = new RadioFactory(module, appConfig, 2);
        repositoryFactory = new BindingProvider(module, 4);
        requestFactory = new ServiceProvider(module, 4);
        dispatcher = new ViewModelFactory(serviceFactory, repositoryFactory, requestFactory, 1);
        // The map holds exactly one entry, so its capacity is 1.
        MapFactory.Builder builder = new MapFactory.Builder<>(1);

        builder.put(ReadingViewModel.class, dispatcher);
        rootProvider = builder.build();
        // Providers.provider wraps each factory so the value is created once and then reused.
        pageProvider = Providers.provider(ServiceFactory.ofMapStore(rootProvider));
        userProvider = Providers.provider(ServiceProvider.ofApplication(contextModule));
        catalogProvider = Providers.provider(AppFactory.create(contextModule, appConfig));
        subscriptionProvider = Providers.provider(new ProviderFactory(contextModule, appConfig, userProvider, catalogProvider));
        analyticsProvider = Providers.provider(new ProviderFactory2(networkModule, 5));
        searchProvider = Providers.provider(new app.session.ServiceFactory(storeModule, subscriptionProvider, analyticsProvider));
    }

}
