/*
 * Builds the application's object graph in its constructor: each binding is created once, in
 * dependency order, and stored in a public field so that later bindings and outside callers can
 * reach it. Each factory receives providers built before it, so the order of the assignments
 * follows the order of the dependencies. Most bindings are wrapped in DoubleCheck. The remaining
 * fields hold bare factories that this component does not cache. The graph ends in two view model
 * factories, gathered into a class-keyed map and exposed through mapViewModelProvider.
 */
package app.inject;

import app.analytics2.ProviderFactory;
import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.ServiceFactory;
import app.authorization.ui.AccountViewModelFactory;
import app.billing2.PurchaseFlowViewModel;
import app.billing2.PurchaseFlowViewModelFactory;
import app.catalog.PublicationCache;
import app.catalog.CatalogServiceProvider;
import app.catalog.CacheModuleProvider;
import app.modules.AppContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.SetFactory;
import app.settings2.ServiceWatcher;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.SettingsFactory;
import app.info.GeneralAppInfo;
import app.network.NetworkClient;
import app.di3.BindingProvider;
import app.di3.AppFactory;
import app.di3.ContextModule;
import app.di3.ServiceProvider;
import app.di3.MapViewModelFactory;
import app.di3.ProvidersFactory;
import app.di3.RadioFactory;
import re.SubscriptionsCacheDataSource;
import app.cache.ResponseCache;
import app.api.PingChecker;
import app.connection.ServiceReachability;
import app.payment.PaymentViewModel;
import app.payment.PaymentViewModelFactory;
import app.purchase.ProfileRepository;
import app.purchase.ProfileRepositoryFactory;
import app.purchase.SubscriptionRepository;
import javax.inject.Provider;
import purchase.GeneralPurchaseRequestHolder;
import purchase.PurchaseRequestHolder;
import purchase.PurchaseUploader;
import app.registration.AccountStatusParser;
import app.registration.AccountStatusProvider;
import app.registration.EntityParser;
import app.registration.EntityParserProvider;
import app.registration.RegistrationConfigParser;
import app.registration.RegistrationConfigProvider;
import app.registration.SettingsParser;
import app.registration.SettingsParserProvider;
import app.connection.ServiceFactory2;
import app.newspapers.query.LibraryItem;
import app.connection.ConnectionModuleFactory;
import app.connection.DatabaseHelper;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.connection.SimpleFactory;
import app.connection.UserNotification;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotManagerFactory;
import app.network.ServerConfig;
import app.newspapers.query.NewspaperQueries;
import app.settings2.AppConfig;

/**
 * Defaults declares no abstract methods, so nothing is implemented here. All state lives in the
 * public fields below, and the constructor assigns each of them exactly once.
 */
public final class AppComponent implements Defaults {
    /**
     * The module-backed binding for appModule. It is created inside the first assignment and
     * reused by most of the later factories.
     */
    public ProvidersFactory appBinding;
    public Provider<AppConfig> settingsProvider;
    public Provider<DeviceIdProvider> dataProvider;
    public Provider<GeneralAppInfo> httpClientProvider;
    public Provider<ServerConfig> cacheProvider;
    public Provider<NetworkClient> fileProvider;
    public AccountViewModelFactory repositoryFactory;
    public BindingProvider storageHelper;
    public app.connection.ProviderFactory pageLoader;
    public Provider<PurchaseRequestHolder> clockProvider;
    public Provider<SubscriptionsCacheDataSource> connectionStateProvider;
    public Provider<ReaderSettings> gatewayProvider;
    public Provider<DatabaseHelper> parserProvider;
    public Provider<ServiceRepository> sessionProvider;
    public ServiceFactory adapterFactory;
    public Provider<EntityParser> voiceProvider;
    public Provider<SubscriptionRepository> playerProvider;
    public Provider<GeneralPurchaseRequestHolder> sourceProvider;
    public Provider<ResponseCache> engineProvider;
    public Provider<AccountStatusParser> timerProvider;
    public Provider<RegistrationConfigParser> speechProvider;
    public Provider<SettingsParser> speechConfigProvider;
    public Provider<ProfileRepository> routerProvider;
    public RadioFactory resolverFactory;
    public Provider<PurchaseUploader> bufferProvider;
    public Provider<ResourceProvider> notifierProvider;
    public PaymentViewModelFactory settingsController;
    public Provider<PingChecker> preferenceProvider;
    public Provider<ServiceReachability> sessionMonitorProvider;
    public Provider<UserNotification> fileStoreProvider;
    public Provider<ServiceWatcher> analyticsSourceProvider;
    public Provider<HotspotManager> trackerProvider;
    public ServiceFactory readerFactory;
    public app.books.ProviderFactory listenerRegistry;
    public SetFactory listenerSet;
    public Provider<CompositeAnalyticsTracker> listenerProvider;
    public CatalogServiceProvider timerFactory;
    public Provider<PublicationCache> schedulerProvider;
    public Provider<LibraryItem> mapperProvider;
    public Provider<NewspaperQueries> taskProvider;
    public PurchaseFlowViewModelFactory dispatcher;
    public MapProviderFactory serviceMap;
    public Provider<MapViewModelFactory> mapViewModelProvider;

    /**
     * appContext backs storageHelper and resolverFactory, serviceContext backs notifierProvider,
     * and appModule feeds the rest. A field stays null until its assignment runs, so a factory
     * must never be given a field that is assigned further down.
     */
    public AppComponent(ContextModule appModule, AppContextModule appContext, AppContextModule serviceContext) {
        // appBinding is assigned inside this expression, so it exists before the settingsProvider
        // factory reads it.
        this.settingsProvider = DoubleCheck.provider(ProviderFactory.forAppConfig(this.appBinding = ProvidersFactory.create(appModule)));
        this.dataProvider = DoubleCheck.provider(CacheModuleProvider.forContext(this.appBinding));
        this.httpClientProvider = DoubleCheck.provider(ServiceProvider.ofApplication(appModule));
        this.cacheProvider = DoubleCheck.provider(AppFactory.create(appModule, this.appBinding));
        // fileProvider depends on the two providers built just before it; moving this line above
        // them would pass nulls.
        this.fileProvider = DoubleCheck.provider(new app.di3.ProviderFactory(appModule, this.appBinding, this.httpClientProvider, this.cacheProvider));
        // A bare factory with no DoubleCheck wrapper; it reads the fields built above.
        this.repositoryFactory = new AccountViewModelFactory(appModule, this.settingsProvider, this.appBinding, this.dataProvider, this.fileProvider);
        this.storageHelper = BindingProvider.create(appContext);
        this.pageLoader = new app.connection.ProviderFactory(appModule, this.repositoryFactory, this.storageHelper);
        this.clockProvider = DoubleCheck.provider(ProviderFactory.forPurchaseRequestHolder(this.fileProvider));
        // DoubleCheck.provider caches what each provider returns, so every consumer of a wrapped
        // binding shares one instance.
        this.connectionStateProvider = DoubleCheck.provider((Provider<SubscriptionsCacheDataSource>) SubscriptionsCacheDataSource::new);
        this.gatewayProvider = DoubleCheck.provider(SettingsFactory.create(this.appBinding, this.settingsProvider, this.dataProvider));
        this.parserProvider = DoubleCheck.provider(ConnectionModuleFactory.databaseHelperFactory(this.appBinding, this.gatewayProvider, this.dataProvider, this.settingsProvider));
        this.sessionProvider = DoubleCheck.provider(app.connection.ServiceFactory.forServiceRepository(this.appBinding, this.parserProvider, this.dataProvider, this.settingsProvider, this.connectionStateProvider));
        // adapterFactory wraps sessionProvider and is shared by playerProvider, settingsController
        // and dispatcher.
        this.adapterFactory = new ServiceFactory(this.sessionProvider, 1);
        // This parser binding and the three like it below come from static Holder instances with
        // no inputs. Their only ordering need is to come before playerProvider and routerProvider,
        // which take them.
        this.voiceProvider = DoubleCheck.provider(EntityParserProvider.Holder.instance);
        this.playerProvider = DoubleCheck.provider(app.connection.ServiceFactory.forSubscriptionRepository(this.clockProvider, this.connectionStateProvider, this.adapterFactory, this.voiceProvider, this.settingsProvider));
        this.sourceProvider = DoubleCheck.provider(ServiceFactory2.purchaseFactory(this.fileProvider, this.httpClientProvider));
        this.engineProvider = DoubleCheck.provider((Provider<ResponseCache>) ResponseCache::new);
        this.timerProvider = DoubleCheck.provider(AccountStatusProvider.Holder.instance);
        this.speechProvider = DoubleCheck.provider(RegistrationConfigProvider.Holder.instance);
        this.speechConfigProvider = DoubleCheck.provider(SettingsParserProvider.Holder.instance);
        this.routerProvider = DoubleCheck.provider(ProfileRepositoryFactory.create(this.sourceProvider, this.engineProvider, this.timerProvider, this.speechProvider, this.speechConfigProvider));
        // Built from appContext rather than appModule, like storageHelper.
        this.resolverFactory = RadioFactory.create(appContext, this.appBinding);
        this.bufferProvider = DoubleCheck.provider(new CacheModuleProvider(this.fileProvider, 2));
        // The only binding that uses serviceContext.
        this.notifierProvider = DoubleCheck.provider(app.providers.ProviderFactory.ofContext(serviceContext, this.appBinding));
        this.settingsController = new PaymentViewModelFactory(this.pageLoader, this.playerProvider, this.routerProvider, this.resolverFactory, this.adapterFactory, this.settingsProvider, this.bufferProvider, this.notifierProvider, this.gatewayProvider);
        // preferenceProvider is assigned inline as the first argument, so it exists before
        // sessionMonitorProvider, which also needs sessionProvider.
        this.sessionMonitorProvider = DoubleCheck.provider(ServiceFactory2.reachabilityFactory(this.preferenceProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofService(this.settingsProvider)), this.sessionProvider));
        this.fileStoreProvider = DoubleCheck.provider(SimpleFactory.InstanceHolder.value);
        this.analyticsSourceProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofServiceWatcher(this.appBinding, this.sessionProvider));
        // Read this inside out: trackerProvider is built from six earlier bindings and wrapped in
        // a new readerFactory, which is then passed with appModule to createSetProvider. The line
        // therefore has to follow sessionMonitorProvider, fileStoreProvider and
        // analyticsSourceProvider.
        this.listenerRegistry = app.books.ProviderFactory.createSetProvider(appModule, this.readerFactory = new ServiceFactory(this.trackerProvider = DoubleCheck.provider(HotspotManagerFactory.create(this.appBinding, this.sessionMonitorProvider, this.settingsProvider, this.gatewayProvider, this.fileStoreProvider, this.analyticsSourceProvider)), 0));
        // The builder is sized for zero single-element providers and one collection provider,
        // which matches the single addCollectionProvider call below.
        SetFactory.Builder setBuilder = SetFactory.builder(0, 1);
        setBuilder.addCollectionProvider(this.listenerRegistry);
        // listenerSet combines what listenerRegistry contributes. listenerProvider builds one
        // memoized tracker from that set, and dispatcher later receives it.
        this.listenerProvider = DoubleCheck.provider(ProviderFactory.forAnalyticsTracker(this.listenerSet = setBuilder.build()));
        // timerFactory is assigned inline and is the only input of schedulerProvider.
        this.schedulerProvider = DoubleCheck.provider(CacheModuleProvider.forCacheStorage(this.timerFactory = CatalogServiceProvider.forContext(this.appBinding)));
        this.mapperProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofRepository(parserProvider));
        // taskProvider needs schedulerProvider and mapperProvider from the two lines above, and
        // only dispatcher consumes it.
        this.taskProvider = DoubleCheck.provider(ConnectionModuleFactory.newspaperQueriesFactory(this.sessionProvider, this.schedulerProvider, this.settingsProvider, this.mapperProvider));
        // The first eight inputs are the same, in the same order, as settingsController's. After
        // them come listenerProvider, sessionProvider, gatewayProvider and taskProvider.
        this.dispatcher = new PurchaseFlowViewModelFactory(this.pageLoader, this.playerProvider, this.routerProvider, this.resolverFactory, this.adapterFactory, this.settingsProvider, this.bufferProvider, this.notifierProvider, this.listenerProvider, this.sessionProvider, this.gatewayProvider, this.taskProvider);
        // View model factories keyed by their view model class
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(2);
        mapBuilder.put(PaymentViewModel.class, this.settingsController);
        mapBuilder.put(PurchaseFlowViewModel.class, this.dispatcher);
        // serviceMap is assigned inline. mapViewModelProvider memoizes the factory built over it,
        // so every caller shares one map-backed instance.
        this.mapViewModelProvider = DoubleCheck.provider(ServiceFactory.ofMapStore(this.serviceMap = mapBuilder.build()));
    }
}
