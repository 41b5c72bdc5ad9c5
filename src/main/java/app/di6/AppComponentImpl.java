/*
 * Builds the object graph by hand. The constructor creates every provider and factory from the two
 * modules, passing fields assigned earlier into the factories built later. inject then hands two
 * of the results to a fragment. Nearly all providers are wrapped in DoubleCheck, so each one
 * yields a single instance per component: it is created on the first get and reused after that.
 * The order of assignments must follow the dependencies, because each factory receives the field
 * values that exist at the moment it is built. A field read before it is assigned is passed on as
 * null.
 */
package app.di6;

import app.account.InjectedProvider;
import app.account.RegistrationPresenter;
import app.analytics2.CompositeAnalyticsTracker;
import app.auth.AuthorizationManager;
import app.authorization.ui.AccountViewModelFactory;
import app.authorization.ui.AuthorizationFragment;
import app.authorization.ui.DigestViewModel;
import app.authorization.ui.ProviderStore;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.SetFactory;
import app.books.ServiceSubjectRegistry;
import app.catalog.CacheModuleProvider;
import app.connection.DatabaseHelper;
import app.connection.ResourceProvider;
import app.connection.ServiceFactory2;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.connection.SimpleFactory;
import app.connection.UserNotification;
import app.modules.AppContextModule;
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
import javax.inject.Provider;
import app.network.NetworkClient;
import app.network.ServerConfig;
import app.api.PingChecker;
import app.purchase.ProfileRepository;
import app.purchase.ProfileRepositoryFactory;
import purchase.GeneralPurchaseRequestHolder;
import re.SubscriptionsCacheDataSource;
import app.cache.ResponseCache;
import app.registration.AccountStatusParser;
import app.registration.AccountStatusProvider;
import app.registration.RegistrationConfigParser;
import app.registration.RegistrationConfigProvider;
import app.registration.SettingsParser;
import app.registration.SettingsParserProvider;
import app.settings2.ServiceWatcher;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.SettingsFactory;
import app.catalog3.SubscriptionBundleManager;
import app.connection.ConnectionModuleFactory;

/**
 * Every field is public and is assigned only in the constructor. After that, inject reads two of
 * them.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Assigned first because most later factories take it as an argument.
     */
    public ProvidersFactory providersFactory;
    public Provider<GeneralAppInfo> appInfoProvider;
    public Provider<ServerConfig> serverConfigProvider;
    public Provider<NetworkClient> networkClientProvider;
    public Provider<GeneralPurchaseRequestHolder> purchaseRequestHolderProvider;
    public Provider<ResponseCache> readerSourceProvider;
    public Provider<AccountStatusParser> accountStatusParserProvider;
    public Provider<RegistrationConfigParser> registrationConfigParserProvider;
    public Provider<SettingsParser> settingsParserProvider;
    public Provider<ProfileRepository> profileRepositoryProvider;
    public Provider<AppConfig> appConfigProvider;
    public Provider<DeviceIdProvider> deviceIdProvider;
    public Provider<ReaderSettings> readerSettingsProvider;
    public Provider<DatabaseHelper> databaseHelperProvider;
    public Provider<SubscriptionsCacheDataSource> readerLocatorProvider;
    public Provider<ServiceRepository> serviceRepositoryProvider;
    public ServiceFactory serviceFactory;
    public Provider<AuthorizationManager> authorizationManagerProvider;
    public Provider<ServiceSubjectRegistry> subjectRegistryProvider;
    public Provider<SubscriptionBundleManager> subscriptionBundleManagerProvider;
    public Provider<ResourceProvider> resourceProvider;
    public app.events.ProviderFactory bundleViewModelFactory;
    public Provider<PingChecker> pingCheckerProvider;
    public Provider<ServiceReachability> serviceReachabilityProvider;
    public Provider<UserNotification> userNotificationProvider;
    public Provider<ServiceWatcher> analyticsSourceProvider;
    public Provider<HotspotManager> hotspotManagerProvider;
    public app.analytics2.ServiceFactory analyticsServiceFactory;
    public app.books.ProviderFactory trackerSetFactory;
    public SetFactory trackerSet;
    public Provider<CompositeAnalyticsTracker> compositeTrackerProvider;
    public AccountViewModelFactory accountViewModelFactory;
    public app.authorization.ui.ProviderFactory digestViewModelFactory;
    public InjectedProvider injectedProvider;
    public MapProviderFactory viewModelMap;
    /**
     * Depends on viewModelMap, which needs all five view-model factories above it, so this field
     * is assigned last.
     */
    public Provider<MapViewModelFactory> mapViewModelFactoryProvider;

    /**
     * contextModule feeds most factories, while contextProvider is used only for resourceProvider.
     */
    public AppComponentImpl(ContextModule contextModule, AppContextModule contextProvider) {

        providersFactory = ProvidersFactory.create(contextModule);

        // Most providers are passed through DoubleCheck.provider before they are stored or handed
        // on.
        // The factories held as plain fields are not wrapped.
        appInfoProvider = DoubleCheck.provider(ServiceProvider.ofApplication(contextModule));
        serverConfigProvider = DoubleCheck.provider(AppFactory.create(contextModule, providersFactory));
        // Needs both appInfoProvider and serverConfigProvider, so this statement must stay below
        // both of them.
        this.networkClientProvider = DoubleCheck.provider(new ProviderFactory(contextModule, providersFactory, appInfoProvider, serverConfigProvider));
        // Reads networkClientProvider, which the previous statement assigns.
        this.purchaseRequestHolderProvider = DoubleCheck.provider(ServiceFactory2.purchaseFactory(this.networkClientProvider, appInfoProvider));
        // A constructor reference serves as the Provider. With DoubleCheck, one ResponseCache is
        // constructed on the first get and then reused.
        this.readerSourceProvider =
                DoubleCheck.provider((Provider<ResponseCache>) ResponseCache::new);
        // Static Holder.instance factories are wrapped too, so this component reuses the first
        // value each one produces.
        this.accountStatusParserProvider =
                DoubleCheck.provider(AccountStatusProvider.Holder.instance);
        this.registrationConfigParserProvider =
                DoubleCheck.provider(
                        RegistrationConfigProvider.Holder.instance);
        this.settingsParserProvider =
                DoubleCheck.provider(
                        SettingsParserProvider.Holder.instance);
        // Combines five providers, and all of them must be assigned above this statement.
        this.profileRepositoryProvider =
                DoubleCheck.provider(ProfileRepositoryFactory.create(purchaseRequestHolderProvider, readerSourceProvider, accountStatusParserProvider, registrationConfigParserProvider, settingsParserProvider));
        this.appConfigProvider =
                DoubleCheck.provider(
                        app.analytics2.ProviderFactory.forAppConfig(providersFactory));
        // deviceIdProvider is later shared by the settings, database, repository, authorization
        // and view-model factories.
        this.deviceIdProvider = DoubleCheck.provider(CacheModuleProvider.forContext(providersFactory));

        // Needs appConfigProvider and deviceIdProvider from the two statements above.
        this.readerSettingsProvider =
                DoubleCheck.provider(SettingsFactory.create(providersFactory, appConfigProvider, deviceIdProvider));
        // Needs readerSettingsProvider, so it comes after the settings statement.
        this.databaseHelperProvider = DoubleCheck.provider(ConnectionModuleFactory.databaseHelperFactory(providersFactory, readerSettingsProvider, deviceIdProvider, this.appConfigProvider));
        this.readerLocatorProvider =
                DoubleCheck.provider(
                        (Provider<SubscriptionsCacheDataSource>) SubscriptionsCacheDataSource::new);
        // Many later providers depend on this repository provider, along with the three view-model
        // factories for ProviderStore, DigestViewModel and RegistrationPresenter.
        this.serviceRepositoryProvider = DoubleCheck.provider(app.connection.ServiceFactory.forServiceRepository(providersFactory, databaseHelperProvider, this.deviceIdProvider, appConfigProvider, this.readerLocatorProvider));
        // Stored without DoubleCheck and used only as an argument to the authorization manager
        // factory in the next statement.
        this.serviceFactory = new ServiceFactory(contextModule, 0);
        this.authorizationManagerProvider = DoubleCheck.provider(new ConnectionModuleFactory(readerSettingsProvider, deviceIdProvider, serviceRepositoryProvider, this.serviceFactory, 1));
        this.subjectRegistryProvider =
                DoubleCheck.provider(new app.events.ProviderFactory(contextModule, providersFactory, serviceRepositoryProvider));
        // Reads subjectRegistryProvider, so it must follow the statement that assigns it.
        this.subscriptionBundleManagerProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofSubscriptionManager(providersFactory, this.subjectRegistryProvider));
        this.resourceProvider = DoubleCheck.provider(app.providers.ProviderFactory.ofContext(contextProvider, providersFactory));
        // Like the other view-model factories, this one is left unwrapped. It is put into the
        // view-model map further down.
        this.bundleViewModelFactory = new app.events.ProviderFactory(this.subscriptionBundleManagerProvider, this.resourceProvider, this.subjectRegistryProvider, 0);
        this.pingCheckerProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofService(this.appConfigProvider));
        // Needs the ping checker and the repository, so both must be assigned before this.
        this.serviceReachabilityProvider = DoubleCheck.provider(ServiceFactory2.reachabilityFactory(this.pingCheckerProvider, serviceRepositoryProvider));
        this.userNotificationProvider = DoubleCheck.provider(SimpleFactory.InstanceHolder.value);

        this.analyticsSourceProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofServiceWatcher(providersFactory, serviceRepositoryProvider));
        // Combines six providers, among them reachability and the watcher assigned just above.
        this.hotspotManagerProvider = DoubleCheck.provider(HotspotManagerFactory.create(providersFactory, serviceReachabilityProvider, this.appConfigProvider, this.readerSettingsProvider, userNotificationProvider, analyticsSourceProvider));
        // Left unwrapped and consumed only by trackerSetFactory.
        this.analyticsServiceFactory = new app.analytics2.ServiceFactory(hotspotManagerProvider, 0);
        this.trackerSetFactory = app.books.ProviderFactory.createSetProvider(contextModule, analyticsServiceFactory);

        // builder(0, 1) reserves room for no single-element providers and one collection provider.
        // This matches the single addCollectionProvider call, so the built set holds what that one
        // provider returns.
        SetFactory.Builder trackers = SetFactory.builder(0, 1);
        trackers.addCollectionProvider(this.trackerSetFactory);
        this.trackerSet = trackers.build();
        // The composite tracker is built from that set. It is then shared by all three view-model
        // factories that follow.
        this.compositeTrackerProvider =
                DoubleCheck.provider(app.analytics2.ProviderFactory.forAnalyticsTracker(this.trackerSet));

        this.accountViewModelFactory =
                new AccountViewModelFactory(compositeTrackerProvider, appConfigProvider, deviceIdProvider, serviceRepositoryProvider, authorizationManagerProvider);
        this.digestViewModelFactory =
                new app.authorization.ui.ProviderFactory(serviceRepositoryProvider, compositeTrackerProvider, 0);
        this.injectedProvider =
                new InjectedProvider(compositeTrackerProvider, appConfigProvider, deviceIdProvider, readerSettingsProvider, serviceRepositoryProvider, 0);

        // The expected size of 5 matches the five put calls. Each key is a view-model class and
        // each value is the factory for that class.
        MapProviderFactory.Builder viewModels = MapProviderFactory.builder(5);
        viewModels.put(BundleViewModel.class, bundleViewModelFactory);
        viewModels.put(ProviderStore.class, accountViewModelFactory);
        viewModels.put(DigestViewModel.class, digestViewModelFactory);
        viewModels.put(RegistrationPresenter.class, injectedProvider);
        // FlowViewModel uses a static shared factory instead of one built in this constructor.
        viewModels.put(FlowViewModel.class, ViewModelFactory.SingletonHolder.INSTANCE);
        this.viewModelMap = viewModels.build();

        // Memoized, so every inject call on this component passes the same factory object.
        this.mapViewModelFactoryProvider = DoubleCheck.provider(app.analytics2.ServiceFactory.ofMapStore(this.viewModelMap));
    }

    /**
     * Requires a fully constructed component. Both values come from DoubleCheck providers, so
     * repeated injections receive the same two instances.
     */
    public void inject(AuthorizationFragment fragment) {
        fragment.setViewModelProvider(mapViewModelFactoryProvider.get());
        fragment.setUserNotification(userNotificationProvider.get());
    }
}
