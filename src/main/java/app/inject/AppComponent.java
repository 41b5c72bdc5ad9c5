package app.inject;

import analytics.AnalyticsModule;
import app.analytics2.CompositeAnalyticsTracker;
import analytics.ServiceFactory;
import authorization.AuthorizationProvider;
import app.billing2.PurchaseFlowViewModel;
import app.billing2.PurchaseFlowViewModelFactory;
import cache.Cache;
import cache.CacheFactories;
import app.catalog.CacheModuleProvider;
import app.modules.AppContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.SetFactory;
import gateway.AnalyticsSource;
import app.settings2.DeviceIdProvider;
import gateway.Gateway;
import gateway.GatewayFactory;
import app.info.GeneralAppInfo;
import app.network.NetworkClient;
import app.di3.BindingProvider;
import modules.CacheProviderFactory;
import app.di3.ContextModule;
import modules.FileProviderFactory;
import modules.HttpClientProviderFactory;
import app.di3.MapViewModelFactory;
import app.di3.ProvidersFactory;
import app.di3.RadioFactory;
import network.ConnectionState;
import network.ConnectionStateProvider;
import app.api.PingChecker;
import network.PingCheckerProvider;
import app.payment.PaymentViewModel;
import app.payment.PaymentViewModelFactory;
import app.purchase.ProfileRepository;
import app.purchase.ProfileRepositoryFactory;
import app.purchase.SubscriptionRepository;
import javax.inject.Provider;
import purchase.GeneralPurchaseRequestHolder;
import purchase.PurchaseStore;
import purchase.PurchaseUploader;
import app.registration.AccountStatusParser;
import app.registration.AccountStatusProvider;
import app.registration.EntityParser;
import app.registration.EntityParserProvider;
import app.registration.RegistrationConfigParser;
import app.registration.RegistrationConfigProvider;
import app.registration.SettingsParser;
import app.registration.SettingsParserProvider;
import reporting.ReportProvider;
import repository.RepositoryModule;
import resources.ResourceProviderFactory;
import session.PageLoaderFactory;
import session.ParserCreator;
import app.connection.ResourceProvider;
import session.SessionFactories;
import session.SessionMonitor;
import session.SessionProvider;
import app.connection.SimpleFactory;
import session.SourceFactories;
import app.connection.UserNotification;
import source.AnalyticsSourceFactory;
import storage.FileProvider;
import storage.WorkerProvider;
import tasks.ReadingTask;
import tasks.RepositoryCreator;
import app.analytics2.AnalyticsTracker;
import tracking.AnalyticsTrackerFactory;
import trackers.TrackerBinding;

/**
 * Object graph wired by hand: each field is built from fields assigned before it, so the order of
 * assignments in the constructor is the dependency order.
 */
public final class AppComponent implements Defaults {
    public ProvidersFactory appBinding;
    public Provider<GeneralAppInfo> settingsProvider;
    public Provider<DeviceIdProvider> dataProvider;
    public Provider<NetworkClient> httpClientProvider;
    public Provider<WorkerProvider> cacheProvider;
    public Provider<FileProvider> fileProvider;
    public AuthorizationProvider repositoryFactory;
    public BindingProvider storageHelper;
    public PageLoaderFactory pageLoader;
    public Provider<PurchaseStore> clockProvider;
    public Provider<ConnectionState> connectionStateProvider;
    public Provider<Gateway> gatewayProvider;
    public Provider<ParserCreator> parserProvider;
    public Provider<SessionProvider> sessionProvider;
    public ServiceFactory adapterFactory;
    public Provider<EntityParser> voiceProvider;
    public Provider<SubscriptionRepository> playerProvider;
    public Provider<GeneralPurchaseRequestHolder> sourceProvider;
    public Provider<PingChecker> engineProvider;
    public Provider<AccountStatusParser> timerProvider;
    public Provider<RegistrationConfigParser> speechProvider;
    public Provider<SettingsParser> speechConfigProvider;
    public Provider<ProfileRepository> routerProvider;
    public RadioFactory resolverFactory;
    public Provider<PurchaseUploader> bufferProvider;
    public Provider<ResourceProvider> notifierProvider;
    public PaymentViewModelFactory settingsController;
    public Provider<ReportProvider> preferenceProvider;
    public Provider<SessionMonitor> sessionMonitorProvider;
    public Provider<UserNotification> fileStoreProvider;
    public Provider<AnalyticsSource> analyticsSourceProvider;
    public Provider<AnalyticsTracker> trackerProvider;
    public ServiceFactory readerFactory;
    public TrackerBinding listenerRegistry;
    public SetFactory listenerSet;
    public Provider<CompositeAnalyticsTracker> listenerProvider;
    public CacheModuleProvider timerFactory;
    public Provider<Cache> schedulerProvider;
    public Provider<RepositoryCreator> mapperProvider;
    public Provider<ReadingTask> taskProvider;
    public PurchaseFlowViewModelFactory dispatcher;
    public MapProviderFactory serviceMap;
    public Provider<MapViewModelFactory> mapViewModelProvider;

    public AppComponent(ContextModule appModule, AppContextModule appContext, AppContextModule serviceContext) {
        // appBinding is assigned inside this expression because nearly every later binding reads
        // it.
        this.settingsProvider = DoubleCheck.provider(AnalyticsModule.provideAppInfo(this.appBinding = ProvidersFactory.create(appModule)));
        this.dataProvider = DoubleCheck.provider(CacheFactories.forService(this.appBinding));
        this.httpClientProvider = DoubleCheck.provider(HttpClientProviderFactory.create(appModule));
        this.cacheProvider = DoubleCheck.provider(CacheProviderFactory.create(appModule, this.appBinding));
        // Needs httpClientProvider and cacheProvider, so it must come after both.
        this.fileProvider = DoubleCheck.provider(new FileProviderFactory(appModule, this.appBinding, this.httpClientProvider, this.cacheProvider));
        this.repositoryFactory = AuthorizationProvider.create(appModule, this.settingsProvider, this.appBinding, this.dataProvider, this.fileProvider);
        this.storageHelper = BindingProvider.create(appContext);
        this.pageLoader = new PageLoaderFactory(appModule, this.repositoryFactory, this.storageHelper);
        this.clockProvider = DoubleCheck.provider(AnalyticsModule.providePurchaseStore(this.fileProvider));
        // DoubleCheck.provider caches what each provider returns, so every consumer of a wrapped
        // binding shares one instance.
        this.connectionStateProvider = DoubleCheck.provider(ConnectionStateProvider.Holder.instance);
        this.gatewayProvider = DoubleCheck.provider(GatewayFactory.create(this.appBinding, this.settingsProvider, this.dataProvider));
        this.parserProvider = DoubleCheck.provider(PageLoaderFactory.provide(this.appBinding, this.gatewayProvider, this.dataProvider, this.settingsProvider));
        this.sessionProvider = DoubleCheck.provider(SessionFactories.ofServices(this.appBinding, this.parserProvider, this.dataProvider, this.settingsProvider, this.connectionStateProvider));
        // Wraps sessionProvider, so it must come after sessionProvider is set.
        this.adapterFactory = new ServiceFactory(this.sessionProvider, 1);
        this.voiceProvider = DoubleCheck.provider(EntityParserProvider.Holder.instance);
        this.playerProvider = DoubleCheck.provider(SessionFactories.ofSecondary(this.clockProvider, this.connectionStateProvider, this.adapterFactory, this.voiceProvider, this.settingsProvider));
        this.sourceProvider = DoubleCheck.provider(SourceFactories.forPurchaseRequests(this.fileProvider, this.httpClientProvider));
        this.engineProvider = DoubleCheck.provider(PingCheckerProvider.Holder.instance);
        this.timerProvider = DoubleCheck.provider(AccountStatusProvider.Holder.instance);
        this.speechProvider = DoubleCheck.provider(RegistrationConfigProvider.Holder.instance);
        this.speechConfigProvider = DoubleCheck.provider(SettingsParserProvider.Holder.instance);
        this.routerProvider = DoubleCheck.provider(ProfileRepositoryFactory.create(this.sourceProvider, this.engineProvider, this.timerProvider, this.speechProvider, this.speechConfigProvider));
        this.resolverFactory = RadioFactory.create(appContext, this.appBinding);
        // The second argument is an integer tag kept as given.
        this.bufferProvider = DoubleCheck.provider(new CacheModuleProvider(this.fileProvider, 2));
        this.notifierProvider = DoubleCheck.provider(ResourceProviderFactory.create(serviceContext, this.appBinding));
        // Uses nine bindings created above; moving it earlier would pass null fields.
        this.settingsController = new PaymentViewModelFactory(this.pageLoader, this.playerProvider, this.routerProvider, this.resolverFactory, this.adapterFactory, this.settingsProvider, this.bufferProvider, this.notifierProvider, this.gatewayProvider);
        // preferenceProvider is assigned inline as the first argument, so it exists before
        // sessionMonitorProvider is built.
        this.sessionMonitorProvider = DoubleCheck.provider(SourceFactories.forSessionMonitor(this.preferenceProvider = DoubleCheck.provider(RepositoryModule.reportProvider(this.settingsProvider)), this.sessionProvider));
        this.fileStoreProvider = DoubleCheck.provider(SimpleFactory.Holder.instance);
        this.analyticsSourceProvider = DoubleCheck.provider(AnalyticsSourceFactory.create(this.appBinding, this.sessionProvider));
        // trackerProvider and readerFactory are assigned inline, innermost first, then wrapped
        // into listenerRegistry.
        this.listenerRegistry = TrackerBinding.create(appModule, this.readerFactory = ServiceFactory.ofAnalytics(this.trackerProvider = DoubleCheck.provider(AnalyticsTrackerFactory.create(this.appBinding, this.sessionMonitorProvider, this.settingsProvider, this.gatewayProvider, this.fileStoreProvider, this.analyticsSourceProvider))));
        SetFactory.Builder setBuilder = SetFactory.builder(1, 0);
        // The tracker set holds one contribution, listenerRegistry, so it must be set before this
        // line.
        setBuilder.addProvider(this.listenerRegistry);
        // listenerSet is assigned inline and then turned into the composite tracker provider.
        this.listenerProvider = DoubleCheck.provider(AnalyticsModule.provideTrackers(this.listenerSet = setBuilder.build()));
        // timerFactory is assigned inline and feeds the cache storage provider.
        this.schedulerProvider = DoubleCheck.provider(CacheFactories.forCacheStorage(this.timerFactory = CacheModuleProvider.forContext(this.appBinding)));
        this.mapperProvider = DoubleCheck.provider(RepositoryModule.repositoryCreator(this.parserProvider));
        // Needs schedulerProvider and mapperProvider from the two lines above.
        this.taskProvider = DoubleCheck.provider(PageLoaderFactory.provideWith(this.sessionProvider, this.schedulerProvider, this.settingsProvider, this.mapperProvider));
        // Uses listenerProvider and taskProvider, so it must come after both.
        this.dispatcher = new PurchaseFlowViewModelFactory(this.pageLoader, this.playerProvider, this.routerProvider, this.resolverFactory, this.adapterFactory, this.settingsProvider, this.bufferProvider, this.notifierProvider, this.listenerProvider, this.sessionProvider, this.gatewayProvider, this.taskProvider);
        // View model factories keyed by their view model class
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(2);
        mapBuilder.put(PaymentViewModel.class, this.settingsController);
        mapBuilder.put(PurchaseFlowViewModel.class, this.dispatcher);
        // serviceMap is assigned inline; the map is built with capacity 2 for its two entries.
        this.mapViewModelProvider = DoubleCheck.provider(ServiceFactory.ofViewModelMap(this.serviceMap = mapBuilder.build()));
    }
}
