package app.di6;

import app.account.InjectedProvider;
import app.account.RegistrationPresenter;
import app.analytics2.AnalyticsServiceFactory;
import app.analytics2.CompositeAnalyticsTracker;
import app.auth.AuthorizationManager;
import app.authorization.ui.AccountViewModelFactory;
import app.authorization.ui.DigestViewModel;
import app.authorization.ui.DigestViewModelFactory;
import app.authorization.ui.ProviderStore;
import app.binding.CachedSource;
import app.binding.SourceMap;
import app.binding.SourceSet;
import app.books.ServiceSubjectRegistry;
import app.books.TrackerSetFactory;
import app.catalog.CacheModuleProvider;
import app.connection.DatabaseHelper;
import app.connection.ResourceProvider;
import app.connection.ServiceFactory2;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.connection.SimpleFactory;
import app.connection.UserNotification;
import app.context.ContextProvider;
import app.di3.AppFactory;
import app.di3.ContextModule;
import app.di3.MapViewModelFactory;
import app.di3.ProviderFactory;
import app.di3.ProvidersFactory;
import app.di3.ServiceFactory;
import app.di3.ServiceProvider;
import app.events.BundleViewModel;
import viewmodels.FlowViewModel;
import viewmodels.ViewModelFactory;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotManagerFactory;
import app.info.GeneralAppInfo;
import app.inject.InstanceSource;
import app.network.NetworkClient;
import app.network.ServerConfig;
import app.api.PingChecker;
import app.purchase.ProfileRepository;
import app.purchase.ProfileRepositoryFactory;
import purchase.GeneralPurchaseRequestHolder;
import app.reader.ReaderLocator;
import app.reader.ReaderLocatorProvider;
import app.reader.ReaderSource;
import app.reader.ReaderSourceProvider;
import app.registration.AccountStatusParser;
import app.registration.AccountStatusProvider;
import app.registration.RegistrationConfigParser;
import app.registration.RegistrationConfigProvider;
import app.registration.SettingsParser;
import app.registration.SettingsParserProvider;
import app.settings2.AnalyticsSource;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.SettingsFactory;
import app.catalog3.SubscriptionBundleManager;
import app.subscription.SubscriptionFactory;

/**
 * Builds the object graph by hand. Each provider receives providers assigned earlier in the
 * constructor, so the order of assignments is the dependency order. Moving a line above one of its
 * inputs passes a null field instead.
 */
public final class AppComponentImpl implements AppComponent {

    public ProvidersFactory providersFactory;
    public InstanceSource<GeneralAppInfo> appInfoProvider;
    public InstanceSource<ServerConfig> serverConfigProvider;
    public InstanceSource<NetworkClient> networkClientProvider;
    public InstanceSource<GeneralPurchaseRequestHolder> purchaseRequestHolderProvider;
    public InstanceSource<ReaderSource> readerSourceProvider;
    public InstanceSource<AccountStatusParser> accountStatusParserProvider;
    public InstanceSource<RegistrationConfigParser> registrationConfigParserProvider;
    public InstanceSource<SettingsParser> settingsParserProvider;
    public InstanceSource<ProfileRepository> profileRepositoryProvider;
    public InstanceSource<AppConfig> appConfigProvider;
    public InstanceSource<DeviceIdProvider> deviceIdProvider;
    public InstanceSource<ReaderSettings> readerSettingsProvider;
    public InstanceSource<DatabaseHelper> databaseHelperProvider;
    public InstanceSource<ReaderLocator> readerLocatorProvider;
    public InstanceSource<ServiceRepository> serviceRepositoryProvider;
    public ServiceFactory serviceFactory;
    public InstanceSource<AuthorizationManager> authorizationManagerProvider;
    public InstanceSource<ServiceSubjectRegistry> subjectRegistryProvider;
    public InstanceSource<SubscriptionBundleManager> subscriptionBundleManagerProvider;
    public InstanceSource<ResourceProvider> resourceProvider;
    public app.events.ProviderFactory bundleViewModelFactory;
    public InstanceSource<PingChecker> pingCheckerProvider;
    public InstanceSource<ServiceReachability> serviceReachabilityProvider;
    public InstanceSource<UserNotification> userNotificationProvider;
    public InstanceSource<AnalyticsSource> analyticsSourceProvider;
    public InstanceSource<HotspotManager> hotspotManagerProvider;
    public AnalyticsServiceFactory analyticsServiceFactory;
    public TrackerSetFactory trackerSetFactory;
    public SourceSet trackerSet;
    public InstanceSource<CompositeAnalyticsTracker> compositeTrackerProvider;
    public AccountViewModelFactory accountViewModelFactory;
    public DigestViewModelFactory digestViewModelFactory;
    public InjectedProvider injectedProvider;
    public SourceMap viewModelMap;
    public InstanceSource<MapViewModelFactory> mapViewModelFactoryProvider;

    public AppComponentImpl(ContextModule contextModule, ContextProvider contextProvider) {

        // Assigned first because most providers below take providersFactory.
        providersFactory = ProvidersFactory.create(contextModule);

        // Most providers are passed through CachedSource.wrap before they are stored or handed on.
        // The factories held as plain fields are not wrapped.
        appInfoProvider = CachedSource.wrap(ServiceProvider.ofApplication(contextModule));
        serverConfigProvider = CachedSource.wrap(AppFactory.create(contextModule, providersFactory));
        // Needs appInfoProvider and serverConfigProvider, both assigned just above.
        this.networkClientProvider = CachedSource.wrap(new ProviderFactory(contextModule, providersFactory, appInfoProvider, serverConfigProvider));
        this.purchaseRequestHolderProvider = CachedSource.wrap(ServiceFactory2.createSecond(this.networkClientProvider, appInfoProvider));
        this.readerSourceProvider =
                CachedSource.wrap(ReaderSourceProvider.Holder.INSTANCE);
        this.accountStatusParserProvider =
                CachedSource.wrap(AccountStatusProvider.Holder.INSTANCE);
        this.registrationConfigParserProvider =
                CachedSource.wrap(
                        RegistrationConfigProvider.Holder.INSTANCE);
        this.settingsParserProvider =
                CachedSource.wrap(
                        SettingsParserProvider.Holder.INSTANCE);
        // Takes the purchase holder and the four parser or reader sources, so it must follow all
        // of them.
        this.profileRepositoryProvider =
                CachedSource.wrap(ProfileRepositoryFactory.create(purchaseRequestHolderProvider, readerSourceProvider, accountStatusParserProvider, registrationConfigParserProvider, settingsParserProvider));
        this.appConfigProvider =
                CachedSource.wrap(
                        app.analytics2.ProviderFactory.ofContext(providersFactory));
        this.deviceIdProvider = CachedSource.wrap(CacheModuleProvider.forContext(providersFactory));

        // Depends on appConfigProvider and deviceIdProvider. databaseHelperProvider in turn
        // depends on this.
        this.readerSettingsProvider =
                CachedSource.wrap(SettingsFactory.create(providersFactory, appConfigProvider, deviceIdProvider));
        this.databaseHelperProvider = CachedSource.wrap(app.connection.ProviderFactory.create(providersFactory, readerSettingsProvider, deviceIdProvider, this.appConfigProvider));
        this.readerLocatorProvider =
                CachedSource.wrap(
                        ReaderLocatorProvider.Holder.INSTANCE);
        // serviceRepositoryProvider feeds authorization, the subject registry, subscriptions,
        // reachability, analytics and three view-model factories. It must stay ahead of all of
        // them.
        this.serviceRepositoryProvider = CachedSource.wrap(app.connection.ServiceFactory.ofServices(providersFactory, databaseHelperProvider, this.deviceIdProvider, appConfigProvider, this.readerLocatorProvider));
        this.serviceFactory = new ServiceFactory(contextModule, 0);
        // serviceFactory must be assigned on the line before, since it is passed here.
        this.authorizationManagerProvider = CachedSource.wrap(new app.connection.ProviderFactory(readerSettingsProvider, deviceIdProvider, serviceRepositoryProvider, this.serviceFactory, 1));
        this.subjectRegistryProvider =
                CachedSource.wrap(new app.events.ProviderFactory(contextModule, providersFactory, serviceRepositoryProvider));
        this.subscriptionBundleManagerProvider = CachedSource.wrap(SubscriptionFactory.ofSubscriptionManager(providersFactory, this.subjectRegistryProvider));
        this.resourceProvider = CachedSource.wrap(app.providers.ProviderFactory.ofContext(contextProvider, providersFactory));
        // Uses the subscription manager, resources and subject registry assigned just above. It is
        // kept unwrapped and later put into the view-model map.
        this.bundleViewModelFactory = new app.events.ProviderFactory(this.subscriptionBundleManagerProvider, this.resourceProvider, this.subjectRegistryProvider, 0);
        this.pingCheckerProvider = CachedSource.wrap(reading.analytics.ProviderFactory.ofService(this.appConfigProvider));
        this.serviceReachabilityProvider = CachedSource.wrap(ServiceFactory2.createFirst(this.pingCheckerProvider, serviceRepositoryProvider));
        this.userNotificationProvider = CachedSource.wrap(SimpleFactory.Holder.INSTANCE);

        this.analyticsSourceProvider = CachedSource.wrap(SubscriptionFactory.ofAnalyticsSource(providersFactory, serviceRepositoryProvider));
        // Needs reachability, config, reader settings, notifications and the analytics source, so
        // it comes after all five.
        this.hotspotManagerProvider = CachedSource.wrap(HotspotManagerFactory.create(providersFactory, serviceReachabilityProvider, this.appConfigProvider, this.readerSettingsProvider, userNotificationProvider, analyticsSourceProvider));
        this.analyticsServiceFactory = AnalyticsServiceFactory.ofAnalytics(hotspotManagerProvider);
        this.trackerSetFactory = TrackerSetFactory.createSetProvider(contextModule, analyticsServiceFactory);

        int initialSize = SourceSet.initialSize;
        // The tracker set holds exactly one entry, the trackerSetFactory built just above. That
        // factory must already be assigned when it is added.
        SourceSet.Builder trackers = new SourceSet.Builder<>();
        trackers.entries.add(this.trackerSetFactory);
        this.trackerSet = trackers.build();
        // compositeTrackerProvider must exist before the account, digest and registration
        // factories below, which all take it.
        this.compositeTrackerProvider =
                CachedSource.wrap(app.analytics2.ProviderFactory.ofSet(this.trackerSet));

        this.accountViewModelFactory =
                new AccountViewModelFactory(compositeTrackerProvider, appConfigProvider, deviceIdProvider, serviceRepositoryProvider, authorizationManagerProvider);
        this.digestViewModelFactory =
                new DigestViewModelFactory(serviceRepositoryProvider, compositeTrackerProvider, 0);
        this.injectedProvider =
                new InjectedProvider(compositeTrackerProvider, appConfigProvider, deviceIdProvider, readerSettingsProvider, serviceRepositoryProvider, 0);

        // The capacity of 5 matches the five entries put below. Each view-model class maps to the
        // factory that builds it.
        SourceMap.Builder viewModels = new SourceMap.Builder<>(5);
        viewModels.put(BundleViewModel.class, bundleViewModelFactory);
        viewModels.put(ProviderStore.class, accountViewModelFactory);
        viewModels.put(DigestViewModel.class, digestViewModelFactory);
        viewModels.put(RegistrationPresenter.class, injectedProvider);
        viewModels.put(FlowViewModel.class, ViewModelFactory.SingletonHolder.INSTANCE);
        this.viewModelMap = viewModels.build();

        // Built last because it takes the finished view-model map.
        this.mapViewModelFactoryProvider = CachedSource.wrap(AnalyticsServiceFactory.ofMapStore(this.viewModelMap));
    }
}
