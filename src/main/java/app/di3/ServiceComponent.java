/*
 * Builds the service-side graph from the context, Appboy and radio modules, with each provider
 * memoized by DoubleCheck. Construction order follows the dependencies: context, app config and
 * app info come first, then the server configuration, then the network client that needs both,
 * then the catalog, and last the radio fetcher that uses the network client and the catalog.
 */
package app.di3;

import app.analytics2.ProviderFactory;
import catalog.CatalogHolder;
import app.info.GeneralAppInfo;
import app.messaging.AppboyModule;
import app.network.NetworkClient;
import app.network.ServerConfig;
import app.playback.RadioModule;
import radio.NewspaperRadioFetcher;
import app.settings2.AppConfig;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServiceComponent implements ComponentRegistry {

    public ProvidersFactory contextFactory;
    public Provider<AppConfig> configProvider;
    public Provider<GeneralAppInfo> clientProvider;
    public Provider<ServerConfig> prefsProvider;
    public Provider<NetworkClient> prefsReaderProvider;
    public Provider<CatalogHolder> sessionProvider;
    public Provider<NewspaperRadioFetcher> notificationProvider;

    public ServiceComponent(ContextModule contextModule, AppboyModule appboyModule, RadioModule radioModule) {
        ProvidersFactory factory;
        contextFactory = factory = ProvidersFactory.create(contextModule);
        configProvider = DoubleCheck.provider(ProviderFactory.forAppConfig(factory));
        clientProvider = DoubleCheck.provider(ServiceProvider.ofApplication(contextModule));
        // AppFactory case 2 already keeps one ServerConfig for the whole process, so this provider
        // returns that shared object.
        prefsProvider = DoubleCheck.provider(AppFactory.create(contextModule, factory));
        Provider<GeneralAppInfo> infoProvider = clientProvider;
        prefsReaderProvider = DoubleCheck.provider(new app.di3.ProviderFactory(contextModule, factory, infoProvider, prefsProvider));
        // The assignment chain stores the catalog provider in sessionProvider and keeps a raw
        // alias for the last step.
        Provider catalogProvider = sessionProvider = DoubleCheck.provider(new ProviderFactory2(radioModule, 5));
        Provider networkProvider = prefsReaderProvider;
        notificationProvider = DoubleCheck.provider(new app.session.ServiceFactory(appboyModule, networkProvider, catalogProvider));
    }
}
