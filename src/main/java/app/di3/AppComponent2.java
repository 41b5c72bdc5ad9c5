/*
 * Builds the dependency graph behind a search fragment and its view models, using Dagger's runtime
 * helpers. The constructor creates each provider after the ones it consumes. Most are wrapped in
 * DoubleCheck.provider, so each yields one cached instance for the component's lifetime, while
 * bare factories go back to their source on every get. Thirteen view-model factories go into a map
 * keyed by class, and that map is wrapped in one cached MapViewModelFactory. inject then hands a
 * fragment that factory, a fresh BookLicenseController and the shared BookCatalog.
 */
package app.di3;

import com.appboy.Appboy;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProviderFactory;

import java.util.Objects;

import app.catalog.CatalogServiceProvider;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotManagerFactory;
import app.books.ServiceSubjectRegistry;
import app.books.BookCatalog;
import app.books2.AppSessionConfig;
import app.books2.BookRequestContext;
import app.books2.BookSearchClient;
import app.books2.BookTokenProvider;
import purchase.PurchaseRequestHolder;
import app.messaging.AppboyModule;
import app.connection.ServiceFactory2;
import app.connection.ConnectionModuleFactory;
import app.connection.UserNotification;
import app.connection.SimpleFactory;
import app.context.ContextHolder;
import app.connection.DatabaseHelper;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.catalog.ui2.IssueOrderViewModel;
import app.newspapers.query.LibraryItem;
import app.library.BooksViewModel;
import app.library.BooksViewModelFactory;
import app.autotranslate.ui.AutoTranslationFactory;
import app.info.GeneralAppInfo;
import app.filter2.SearchViewModel;
import app.filter2.ViewModelFactory;
import app.filter2.PublicationListViewModel;
import app.filter2.CatalogViewModel;
import app.filter2.CatalogViewModelFactory;
import app.filter2.SearchViewModel2;
import app.filter2.PublicationViewModel;
import app.filter2.ControllerFactory;
import app.filter2.PublicationsHubViewModel;
import app.filter2.PublicationViewModelFactory;
import javax.inject.Provider;
import dagger.internal.MapProviderFactory;
import dagger.internal.DoubleCheck;
import app.issue.BookLicenseController;
import app.catalog.PublicationCache;
import app.playback.RadioModule;
import app.download2.MyLibraryCatalog;
import app.catalog2.BrazeRepository;
import app.library2.SubscriptionViewModel;
import app.catalog.ui2.MainViewModelFactory;
import app.network.NetworkClient;
import app.network.ServerConfig;
import app.newspapers.query.NewspaperQueries;
import about.SettingsViewModel;
import app.catalog3.SubscriptionBundleManager;
import android.content.Context;
import app.api.PingChecker;
import devicemanagement.DeviceManagementViewModel;
import comments.CommentsViewModel;
import re.SubscriptionsCacheDataSource;
import app.session.DeepLinkHandler;
import app.runtime.GridSpanCalculator;
import app.modules.AppContextModule;
import app.connection.ResourceProvider;
import app.authorization.ui.AccountViewModelFactory;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.ServiceWatcher;
import app.settings2.SettingsFactory;
import app.registration.EntityParser;
import app.registration.EntityParserProvider;
import app.purchase.SubscriptionRepository;

public final class AppComponent2 implements ComponentHolder {
    public final ProviderPair parentComponent;
    /**
     * Source of the ServiceRepository: serviceRepositoryBinding, serviceManager() and
     * provideReader all read its serviceManager field and throw NullPointerException when it is
     * null.
     */
    public final Dependencies serviceModule;
    public final AppContextModule appContext;
    /**
     * Assigned inside the first constructor statement; every later binding that needs the Android
     * Context reads it, so it must be set before any of them is built.
     */
    public ProvidersFactory contextBinding;
    public Provider<AppConfig> appConfigProvider;
    public ProviderFactory profilesFactory;
    public Provider<ResourceProvider> contextHolderProvider;
    public ProviderFactory detailsFactory;
    public Provider<DeviceIdProvider> deviceIdProvider;
    public AutoTranslationFactory notesFactory;
    public BindingProvider serviceRepositoryBinding;
    public ProviderFactory queueFactory;
    public Provider<BookSearchClient> bookSearchClientProvider;
    public ProviderFactory3 sectionTypes;
    public Provider<AppSessionConfig> sessionConfigProvider;
    public Provider<BookRequestContext> requestContextProvider;
    public Provider<BookTokenProvider> tokenProvider;
    public Provider<BookCatalog> bookServiceProvider;
    public ServiceFactory2 bookConnectionFactory;
    public BooksViewModelFactory editionsFactory;
    public ProvidersFactory scopeBinding;
    public Provider<ContextHolder> connectivityTrackerProvider;
    public Provider<Appboy> appboyProvider;
    public Provider<BrazeRepository> searchAnalyticsProvider;
    public ProviderFactory2 navigationControllerBinding;
    public Provider<MyLibraryCatalog> libraryStateProvider;
    public Provider<DeepLinkHandler> routerFactory;
    public PublicationViewModelFactory hubFactory;
    public Provider<app.catalog2.SearchViewModel> searchConfigProvider;
    public app.di3.ProviderFactory hubListFactory;
    public ProviderFactory2 searchOptionsBinding;
    public AppFactory offersFactory;
    public app.analytics2.ServiceFactory hubFilterFactory;
    public Provider<ServiceSubjectRegistry> bookCacheProvider;
    public Provider<SubscriptionBundleManager> notificationCenterProvider;
    public ControllerFactory hubSearchFactory;
    public ViewModelFactory hubDetailsFactory;
    public Provider<PingChecker> pageServiceProvider;
    public Provider<ServiceReachability> reachabilityProvider;
    public Provider<GeneralAppInfo> historyStoreProvider;
    public Provider<ServerConfig> networkClientProvider;
    public Provider<NetworkClient> networkSessionProvider;
    public Provider<PurchaseRequestHolder> requestCacheProvider;
    public Provider<SubscriptionsCacheDataSource> resourceLoaderProvider;
    public app.providers.ProviderFactory sessionFactory;
    public Provider<EntityParser> textRendererProvider;
    public Provider<SubscriptionRepository> viewerConfigProvider;
    public RadioFactory scopeModuleBinding;
    public AccountViewModelFactory updateChecker;
    public BindingProvider textDefaultsBinding;
    public app.connection.ProviderFactory connectionModuleFactory;
    public Provider<PublicationCache> keyManagerProvider;
    public Provider<ReaderSettings> readerSettingsProvider;
    public Provider<DatabaseHelper> databaseHelperProvider;
    public Provider<LibraryItem> newspaperStoreProvider;
    public Provider<NewspaperQueries> newspaperQueriesProvider;
    public Provider<UserNotification> connectionMonitorProvider;
    public Provider<ServiceWatcher> settingsCacheProvider;
    public Provider<HotspotManager> bookmarkStoreProvider;
    public MainViewModelFactory mainViewModelFactory;
    /**
     * Class-keyed map of view-model providers, built at the end of the constructor;
     * viewModelFactoryProvider wraps it.
     */
    public MapProviderFactory viewModelProviders;
    /**
     * Cached MapViewModelFactory that inject gives to fragments, so every fragment injected by
     * this component receives the same instance.
     */
    public Provider<MapViewModelFactory> viewModelFactoryProvider;

    public AppComponent2(ContextModule contextModule, GridSpanCalculator launchModule, AppContextModule appContext, ProviderPair parentComponent, PageControllerModule pageControllerModule, Dependencies serviceModule, AppContextModule resourceContext, AppContextModule contextHolder, RadioModule legacyModule,
            AppboyModule appModule) {
        this.parentComponent = parentComponent;
        this.serviceModule = serviceModule;
        this.appContext = appContext;
        // Assigns contextBinding inline and builds the cached AppConfig from it; this comes first
        // because many later lines read either contextBinding or appConfigProvider.
        appConfigProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forAppConfig(this.contextBinding = ProvidersFactory.create(contextModule)));
        ProvidersFactory contextBinding = this.contextBinding;
        // The integer passed to ProviderFactory, DualProviderFactory and similar classes
        // picks which binding that class supplies. The same class with a different number builds a
        // different object.
        profilesFactory = new ProviderFactory(contextBinding, 2);
        // Cached ResourceProvider built from the contextHolder module and the context;
        // detailsFactory and the publication view-model factories below reuse it.
        Provider contextHolders = this.contextHolderProvider = DoubleCheck.provider(app.providers.ProviderFactory.ofContext(contextHolder, contextBinding));
        detailsFactory = new ProviderFactory(contextHolders, 1);
        Provider deviceIds = deviceIdProvider = DoubleCheck.provider(app.catalog.CacheModuleProvider.forContext(this.contextBinding));
        Provider<AppConfig> appConfigs = appConfigProvider;
        notesFactory = new AutoTranslationFactory(deviceIds, appConfigs, 1);
        // Case 1 makes each get return serviceModule.serviceManager, throwing NullPointerException
        // if it is null; this one binding is shared by the repository-dependent factories below
        // instead of each reading serviceModule.
        BindingProvider serviceRepositories = serviceRepositoryBinding = new BindingProvider(serviceModule, 1);
        queueFactory = new ProviderFactory(serviceRepositories, 4);
        // Case 1 of ProviderFactory2 wraps serviceModule.serviceManager in a new BookSearchClient
        // without a null check; DoubleCheck keeps that first client for later calls.
        this.bookSearchClientProvider = DoubleCheck.provider(new ProviderFactory2(serviceModule, 1));
        ProviderFactory3 sectionTypes1 = sectionTypes = new ProviderFactory3(serviceModule, 0);
        // sectionTypes (case 0 on serviceModule) is created first because the session-config
        // factory takes it as an input.
        sessionConfigProvider = DoubleCheck.provider(new MixedFactory(serviceModule, sectionTypes1, 1));
        this.requestContextProvider = DoubleCheck.provider(new ServiceProvider(serviceModule, 0));
        Provider tokens = tokenProvider = DoubleCheck.provider(new DataSourceProvider(serviceModule, 0));
        Provider<BookSearchClient> bookSearchClients = this.bookSearchClientProvider;
        Provider<AppSessionConfig> sessionConfigs = sessionConfigProvider;
        Provider<BookRequestContext> requestContexts = this.requestContextProvider;
        // Combines search client, session config, request context and token provider into one
        // cached BookCatalog; provideReader, inject and several view-model factories all receive
        // this same instance.
        Provider bookServices = DoubleCheck.provider(new RepositoryProvider(serviceModule, bookSearchClients, sessionConfigs, requestContexts, tokens));
        bookServiceProvider = bookServices;
        BindingProvider serviceRepositories1 = serviceRepositoryBinding;
        // The connection factory and the books view-model factory both take the cached catalog, so
        // BooksViewModel sees the same BookCatalog as the fragment.
        ServiceFactory2 connectionFactory = new ServiceFactory2(bookServices, serviceRepositories1, 2);
        bookConnectionFactory = connectionFactory;
        editionsFactory = new BooksViewModelFactory(connectionFactory, bookServices, 0);
        ProvidersFactory scopeBinding1 = this.scopeBinding = new ProvidersFactory(appContext, 1);
        ProvidersFactory contextBinding1 = this.contextBinding;
        // The two-argument ServiceFactory2 constructor builds the ContextHolder from the
        // contextHolder module and the context; it is cached here.
        connectivityTrackerProvider = DoubleCheck.provider(new ServiceFactory2(contextHolder, contextBinding1));
        ProvidersFactory contextBinding2 = this.contextBinding;
        Provider appboys = appboyProvider = DoubleCheck.provider(new MixedFactory(appModule, contextBinding2, 2));
        // The lambda captures contextBinding2 and casts its value to Context; DoubleCheck makes it
        // run once, so one BrazeRepository serves the publications hub.
        searchAnalyticsProvider = DoubleCheck.provider((Provider<BrazeRepository>) () -> new BrazeRepository((Context) contextBinding2.get()));
        // Case 0 calls provideNavigationController on every get, so the page-controller module's
        // navigator must be set before anything calls get on this binding, or get throws.
        navigationControllerBinding = new ProviderFactory2(pageControllerModule, 0);
        Provider libraryStates = libraryStateProvider = DoubleCheck.provider(CatalogServiceProvider.forServiceSource(serviceRepositoryBinding));
        Provider<AppConfig> appConfigs1 = appConfigProvider;
        ProviderFactory2 navigationBinding = navigationControllerBinding;
        // Not cached here, so each get goes back to the session factory and reads config,
        // navigator and library state at that moment.
        Provider<DeepLinkHandler> router = routerFactory = new app.session.ServiceFactory(appConfigs1, navigationBinding, libraryStates, 0);
        Provider<BookCatalog> bookServices1 = bookServiceProvider;
        Provider<ResourceProvider> contextHolders1 = this.contextHolderProvider;
        Provider<ContextHolder> connectivityTrackers = connectivityTrackerProvider;
        Provider<BrazeRepository> searchAnalytics = searchAnalyticsProvider;
        // Receives the six providers above; the router is the only one among them not wrapped in
        // DoubleCheck.
        hubFactory = new PublicationViewModelFactory(appConfigs1, bookServices1, contextHolders1, connectivityTrackers, searchAnalytics, router);
        // Cached search configuration from the legacy radio module and app config; hubListFactory
        // below is its only consumer in this class.
        Provider searchConfigs = searchConfigProvider = DoubleCheck.provider(new ConfigProvider(legacyModule, appConfigs1, 0));
        Provider<BookCatalog> bookServices2 = bookServiceProvider;
        Provider<AppConfig> appConfigs2 = appConfigProvider;
        Provider<ResourceProvider> contextHolders2 = this.contextHolderProvider;
        hubListFactory = new app.di3.ProviderFactory(searchConfigs, bookServices2, appConfigs2, contextHolders2);
        // Case 2 builds a NewspaperSearchViewModel from the current catalog settings on each get,
        // since this binding is not cached; offersFactory pairs it with app config.
        ProviderFactory2 searchOptions = searchOptionsBinding = new ProviderFactory2(legacyModule, 2);
        offersFactory = new AppFactory(searchOptions, appConfigs2);
        // Case 3 on the resource provider; this factory supplies PublicationListViewModel.
        hubFilterFactory = new app.analytics2.ServiceFactory(contextHolders2, 3);
        ProvidersFactory contextBinding3 = this.contextBinding;
        BindingProvider serviceRepositories2 = serviceRepositoryBinding;
        // The events factory combines contextModule, context and the service repository into a
        // cached registry, which the subscription-bundle manager on the next line needs.
        Provider bookCaches = bookCacheProvider = DoubleCheck.provider(new app.events.ProviderFactory(contextModule, contextBinding3, serviceRepositories2));
        Provider notificationCenters = notificationCenterProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofSubscriptionManager(this.contextBinding, bookCaches));
        Provider<ResourceProvider> contextHolders3 = this.contextHolderProvider;
        Provider<AppConfig> appConfigs3 = appConfigProvider;
        BindingProvider serviceRepositories3 = serviceRepositoryBinding;
        // The bundle manager, resource provider, app config and service repository feed
        // PublicationViewModel.
        hubSearchFactory = new ControllerFactory(notificationCenters, contextHolders3, appConfigs3, serviceRepositories3);
        Provider<BookCatalog> bookServices3 = bookServiceProvider;
        hubDetailsFactory = new ViewModelFactory(bookServices3, contextHolders3, appConfigs3, 0);
        // pageServiceProvider is assigned inside this call, before reachability uses it; both are
        // cached, and reachability also takes the shared repository binding.
        reachabilityProvider = DoubleCheck.provider(ServiceFactory2.reachabilityFactory(pageServiceProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofService(appConfigs3)), serviceRepositoryBinding));
        historyStoreProvider = DoubleCheck.provider(ServiceProvider.ofApplication(contextModule));
        // The ServerConfig provider is built from contextModule and context;
        // networkSessionProvider below takes it.
        Provider networkClients = networkClientProvider = DoubleCheck.provider(AppFactory.create(contextModule, this.contextBinding));
        ProvidersFactory contextBinding4 = this.contextBinding;
        Provider<GeneralAppInfo> historyStores = historyStoreProvider;
        // networkSessionProvider is assigned inline from contextModule, context, history store and
        // server config, and the purchase-request holder is cached on top of it, so this line must
        // follow both historyStoreProvider and networkClientProvider.
        requestCacheProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forPurchaseRequestHolder(networkSessionProvider = DoubleCheck.provider(new app.di3.ProviderFactory(contextModule, contextBinding4, historyStores, networkClients))));
        // Constructor reference: the first get creates the cache data source with no arguments,
        // and later gets return that instance.
        resourceLoaderProvider = DoubleCheck.provider((Provider<SubscriptionsCacheDataSource>) SubscriptionsCacheDataSource::new);
        sessionFactory = app.providers.ProviderFactory.ofServiceManager(launchModule, serviceRepositoryBinding);
        Provider textRenderers = textRendererProvider = DoubleCheck.provider(EntityParserProvider.Holder.instance);
        // The subscription repository needs the purchase holder, cache data source, session
        // factory, entity parser and app config, so it comes after all five.
        viewerConfigProvider = DoubleCheck.provider(app.connection.ServiceFactory.forSubscriptionRepository(requestCacheProvider, resourceLoaderProvider, sessionFactory, textRenderers, appConfigProvider));
        // scopeModuleBinding and connectionModuleFactory are consumed only by mainViewModelFactory
        // below.
        scopeModuleBinding = RadioFactory.create(resourceContext, this.contextBinding);
        // The account factory takes the cached network session, so it must follow the line that
        // assigns networkSessionProvider.
        updateChecker = new AccountViewModelFactory(contextModule, appConfigProvider, this.contextBinding, deviceIdProvider, networkSessionProvider);
        // create wraps resourceContext with case 0, so this binding yields a new ProfileMapper on
        // each get.
        BindingProvider textDefaults = textDefaultsBinding = BindingProvider.create(resourceContext);
        AccountViewModelFactory updateChecker1 = updateChecker;
        this.connectionModuleFactory = new app.connection.ProviderFactory(contextModule, updateChecker1, textDefaults);
        // A cache-storage factory is stacked on a context-based catalog provider;
        // newspaperQueriesProvider below depends on it.
        keyManagerProvider = DoubleCheck.provider(app.catalog.CacheModuleProvider.forCacheStorage(CatalogServiceProvider.forContext(this.contextBinding)));
        Provider readerSettings = readerSettingsProvider = DoubleCheck.provider(SettingsFactory.create(this.contextBinding, appConfigProvider, deviceIdProvider));
        // The database helper uses the readerSettings local from the line above and feeds the
        // newspaper store.
        databaseHelperProvider = DoubleCheck.provider(ConnectionModuleFactory.databaseHelperFactory(this.contextBinding, readerSettings, deviceIdProvider, appConfigProvider));
        // Cached newspaper store built from the database helper; the queries provider on the next
        // line takes it.
        Provider newspaperStores = newspaperStoreProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofRepository(databaseHelperProvider));
        this.newspaperQueriesProvider = DoubleCheck.provider(ConnectionModuleFactory.newspaperQueriesFactory(serviceRepositoryBinding, keyManagerProvider, appConfigProvider, newspaperStores));
        // Caches the factory's shared holder value as the connection monitor.
        connectionMonitorProvider = DoubleCheck.provider(SimpleFactory.InstanceHolder.value);
        Provider settingsCaches = settingsCacheProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofServiceWatcher(this.contextBinding, serviceRepositoryBinding));
        // The bookmark store needs reachability, config, reader settings, the connection monitor
        // and the settings cache, so all of them are created above it.
        Provider bookmarkStores = bookmarkStoreProvider = DoubleCheck.provider(HotspotManagerFactory.create(this.contextBinding, reachabilityProvider, appConfigProvider, readerSettingsProvider, connectionMonitorProvider, settingsCaches));
        Provider<ServiceReachability> reachability = reachabilityProvider;
        BindingProvider serviceRepositories4 = serviceRepositoryBinding;
        Provider<SubscriptionRepository> viewerConfigs = viewerConfigProvider;
        RadioFactory scopeModule = scopeModuleBinding;
        app.connection.ProviderFactory connectionModule = this.connectionModuleFactory;
        Provider<NewspaperQueries> newspaperQueries = this.newspaperQueriesProvider;
        ProvidersFactory scopeBinding2 = this.scopeBinding;
        Provider<AppConfig> appConfigs4 = appConfigProvider;
        Provider<ReaderSettings> readerSettings1 = readerSettingsProvider;
        // Ten inputs, all built above; the IssueOrderViewModel entry uses this factory.
        mainViewModelFactory = new MainViewModelFactory(reachability, serviceRepositories4, viewerConfigs, scopeModule, connectionModule, newspaperQueries, bookmarkStores, scopeBinding2, appConfigs4, readerSettings1);
        // View-model factories keyed by the view-model class they create.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(17);
        builder.put(DeviceManagementViewModel.class, profilesFactory);
        builder.put(SubscriptionViewModel.class, detailsFactory);
        builder.put(SettingsViewModel.class, notesFactory);
        builder.put(CommentsViewModel.class, queueFactory);
        builder.put(BooksViewModel.class, editionsFactory);
        // CatalogViewModel uses the factory's shared Holder instance, so nothing from this
        // component is wired into it.
        builder.put(CatalogViewModel.class, CatalogViewModelFactory.Holder.INSTANCE);
        builder.put(PublicationsHubViewModel.class, hubFactory);
        builder.put(SearchViewModel2.class, hubListFactory);
        // Keys are Class objects, so search.SearchViewModel here and app.filter2.SearchViewModel
        // below are separate entries despite the shared simple name.
        builder.put(search.SearchViewModel.class, offersFactory);
        builder.put(PublicationListViewModel.class, hubFilterFactory);
        builder.put(PublicationViewModel.class, hubSearchFactory);
        builder.put(SearchViewModel.class, hubDetailsFactory);
        builder.put(IssueOrderViewModel.class, mainViewModelFactory);
        // ServiceFactory case 2 wraps the built map, which is also kept in viewModelProviders; the
        // cached result is what inject hands out.
        viewModelFactoryProvider = DoubleCheck.provider(new app.analytics2.ServiceFactory(viewModelProviders = builder.build(), 2));
    }

    /**
     * Builds a new BookLicenseController on each call from the cached BookCatalog and
     * serviceModule's repository; throws NullPointerException with the Dagger message when that
     * repository is null.
     */
    public final BookLicenseController provideReader() {
        BookCatalog bookService = bookServiceProvider.get();
        ServiceRepository serviceManager = serviceModule.serviceManager;
        Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable @Provides method");
        return new BookLicenseController(bookService, serviceManager);
    }

    /**
     * Same repository and null rule as serviceRepositoryBinding case 1, without a provider in
     * between.
     */
    public final ServiceRepository serviceManager() {
        ServiceRepository serviceManager = serviceModule.serviceManager;
        Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable @Provides method");
        return serviceManager;
    }

    /**
     * Reads the tracker from the application singleton, not from this component's graph, so it
     * returns whatever the app holds at call time.
     */
    public final app.analytics2.CompositeAnalyticsTracker getAnalytics() {
        return PressReaderApp.getInstance().analyticsTracker;
    }

    /**
     * The controller and the repository setter receive the same cached BookCatalog; provideReader
     * can throw on a null serviceManager after the view-model factory has already been set.
     */
    public final void inject(app.publications.ui.SearchFragment fragment) {
        fragment.setViewModelProvider(viewModelFactoryProvider.get());
        fragment.setOpenBookHelper(provideReader());
        fragment.setBooksRepository(bookServiceProvider.get());
    }
}
