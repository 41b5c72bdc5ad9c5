/*
 * Wires the app's dependency graph. The constructor takes four modules and builds factories and
 * providers, each later one taking earlier ones as inputs. Module-backed factories feed a
 * ViewModelFactory, which goes into a one-entry map keyed by ReadingViewModel. That map, the
 * context-derived config, user info and server config then feed the network client, catalog holder
 * and radio fetcher providers. All fields are public and set only here.
 */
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
import dagger.internal.MapProviderFactory;
import dagger.internal.DoubleCheck;
import app.playback.RadioModule;
import radio.NewspaperRadioFetcher;
import app.messaging.AppboyModule;

public final class AppComponent implements ComponentRoot {
    public BindingProvider repositoryFactory;
    public RadioFactory serviceFactory;
    public ServiceProvider requestFactory;
    public ViewModelFactory dispatcher;
    public MapProviderFactory rootProvider;
    public Provider<MapViewModelFactory> pageProvider;
    public Provider<GeneralAppInfo> userProvider;
    public ProvidersFactory appConfig;
    public Provider<ServerConfig> catalogProvider;
    public Provider<NetworkClient> subscriptionProvider;
    public Provider<CatalogHolder> analyticsProvider;
    public Provider<NewspaperRadioFetcher> searchProvider;

    public AppComponent(RadioModule module, ContextModule contextModule, RadioModule networkModule, AppboyModule storeModule) {
        // appConfig must be created first, because serviceFactory, catalogProvider and
        // subscriptionProvider all take it as input.
        appConfig = ProvidersFactory.create(contextModule);
        serviceFactory = new RadioFactory(module, appConfig, 2);
        repositoryFactory = new BindingProvider(module, 4);
        requestFactory = new ServiceProvider(module, 4);
        dispatcher = new ViewModelFactory(serviceFactory, repositoryFactory, requestFactory, 1);
        // The builder is sized for the single entry put next, and the map provider it builds is
        // what pageProvider wraps.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(1);

        builder.put(ReadingViewModel.class, dispatcher);
        rootProvider = builder.build();
        // DoubleCheck.provider wraps each factory so the value is created once and then reused.
        pageProvider = DoubleCheck.provider(ServiceFactory.ofMapStore(rootProvider));
        userProvider = DoubleCheck.provider(ServiceProvider.ofApplication(contextModule));
        catalogProvider = DoubleCheck.provider(AppFactory.create(contextModule, appConfig));
        // This provider takes both userProvider and catalogProvider, so it must be built after
        // them and before searchProvider, which takes it.
        subscriptionProvider = DoubleCheck.provider(new ProviderFactory(contextModule, appConfig, userProvider, catalogProvider));
        analyticsProvider = DoubleCheck.provider(new ProviderFactory2(networkModule, 5));
        searchProvider = DoubleCheck.provider(new app.session.ServiceFactory(storeModule, subscriptionProvider, analyticsProvider));
    }

}
