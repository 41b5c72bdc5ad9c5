/*
 * Wires a wider dependency graph from context, launch and page-controller modules plus an article
 * text filter, and exposes every provider as a public field. Unlike AppComponent2, it builds its
 * own cached ServiceRepository from context, database helper, device ids, app config and cache
 * data source, and the downstream bindings use that. Construction follows dependency order:
 * context first, then config and settings, the repository and reachability, then the analytics,
 * translation, account, parser and purchase bindings. Most bindings are cached with DoubleCheck,
 * but articleCommentsLoader, cookieProvider and routerFactory are not.
 */
package app.di3;

import android.content.Context;
import app.offline.CollectionCache;
import app.offline.CollectionCacheProvider;
import app.reading.article.ImagePicker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.connection.SimpleFactory;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsManager;

import app.analytics2.CompositeAnalyticsTracker;
import app.articles.ArticleTextFilter;
import app.auth.AuthorizationManager;
import app.catalog.CatalogServiceProvider;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotManagerFactory;
import app.books.BookAccountManager;
import app.books.ServiceSubjectRegistry;
import purchase.PurchaseRequestHolder;
import app.cache.ResponseCache;
import app.network.ServerConfig;
import app.connection.ServiceFactory2;
import app.connection.ConnectionModuleFactory;
import app.connection.UserNotification;
import app.connection.DatabaseHelper;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.resources.ResourceUpdater;
import app.info.GeneralAppInfo;
import reading.analytics.StatsSubmitter;
import app.translation.AutoTranslationManager;
import app.translation.AutoTranslationManagerFactory;
import app.translation.AutoTranslationPresenter;
import purchase.GeneralPurchaseRequestHolder;
import app.purchase.ProfileRepositoryFactory;
import app.offline.ArticleCommentsLoader;
import javax.inject.Provider;
import dagger.internal.SetFactory;
import dagger.internal.DoubleCheck;
import app.catalog.PublicationCache;
import app.newspapers.query.LibraryItem;
import app.download2.MyLibraryCatalog;
import app.network.NetworkClient;
import app.newspapers.query.NewspaperQueries;
import app.catalog3.SubscriptionBundleManager;
import app.api.PingChecker;
import app.api.DelegatingProvider;
import app.registration.AccountStatusParser;
import app.registration.AccountStatusProvider;
import app.registration.RegistrationConfigParser;
import app.registration.RegistrationConfigProvider;
import app.registration.SettingsParser;
import app.registration.SettingsParserProvider;
import app.registration.EntityParser;
import app.registration.EntityParserProvider;
import re.SubscriptionsCacheDataSource;
import app.runtime.GridSpanCalculator;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.ServiceWatcher;
import app.settings2.SettingsFactory;
import app.settings2.AppConfigMapper;
import search2.SearchDatabase;
import app.session.DeepLinkHandler;
import app.purchase.SubscriptionRepository;
import app.purchase.ProfileRepository;
import app.api.ServiceRequest;
import app.info.AppInfoSource;

public final class FeatureComponent {
    public final ProviderPair parentComponent;
    public final ContextModule contextModule;
    public final PageControllerModule pageControllerModule;
    public final GridSpanCalculator launchModule;
    public ProvidersFactory contextBinding;
    public Provider<ServerConfig> networkClientProvider;
    public Provider<AppConfig> appConfigProvider;
    public Provider<DeviceIdProvider> deviceIdProvider;
    public Provider<ReaderSettings> readerSettingsProvider;
    public Provider<DatabaseHelper> databaseHelperProvider;
    public Provider<SubscriptionsCacheDataSource> resourceLoaderProvider;
    public Provider<ServiceRepository> serviceRepositoryProvider;
    public Provider<ServiceSubjectRegistry> bookCacheProvider;
    public Provider<SubscriptionBundleManager> notificationCenterProvider;
    public Provider<PingChecker> pageServiceProvider;
    public Provider<ServiceReachability> reachabilityProvider;
    public DelegatingProvider pageServiceFactory;
    public Provider<StatsSubmitter> downloadQueueProvider;
    public Provider<UserNotification> connectionMonitorProvider;
    public Provider<ServiceWatcher> settingsCacheProvider;
    public Provider<HotspotManager> bookmarkStoreProvider;
    public app.analytics2.ServiceFactory bookmarkAnalyticsFactory;
    public app.books.ProviderFactory accountManagerFactory;
    public SetFactory trackerSet;
    public Provider<CompositeAnalyticsTracker> trackerProvider;
    public Provider<AutoTranslationManager> eventQueueProvider;
    public Provider<AutoTranslationPresenter> eventSenderProvider;
    public Provider<MyLibraryCatalog> libraryStateProvider;
    public Provider<ResourceUpdater> deviceRegistryProvider;
    public Provider<PublicationCache> keyManagerProvider;
    public Provider<LibraryItem> newspaperStoreProvider;
    public Provider<NewspaperQueries> newspaperQueriesProvider;
    public Provider<SearchDatabase> storageMonitorProvider;
    public Provider<AnalyticsManager> customProfilesProvider;
    public ServiceFactory contextModuleBinding;
    public Provider<AuthorizationManager> authorizationManagerProvider;
    public Provider<GeneralAppInfo> historyStoreProvider;
    public Provider<NetworkClient> networkSessionProvider;
    public Provider<GeneralPurchaseRequestHolder> responseCacheProvider;
    public Provider<ResponseCache> resourceIndexProvider;
    public Provider<AccountStatusParser> textLayoutProvider;
    public Provider<RegistrationConfigParser> textMeasurerProvider;
    public Provider<SettingsParser> textCacheProvider;
    public Provider<ProfileRepository> viewerStateProvider;
    public Provider<BookAccountManager> accountManagerProvider;
    public Provider<AppConfigMapper> settingsSyncProvider;
    public ProviderFactory2 navigationControllerBinding;
    public Provider<DeepLinkHandler> routerFactory;
    public Provider<PurchaseRequestHolder> requestCacheProvider;
    public app.providers.ProviderFactory sessionFactory;
    public Provider<EntityParser> textRendererProvider;
    public Provider<SubscriptionRepository> viewerConfigProvider;
    public Provider<FirebaseCrashlytics> ratingProvider;
    public Provider<CollectionCache> paywallProvider;
    public Provider<ImagePicker> imagePickerProvider;
    public Provider<ArticleCommentsLoader> articleCommentsLoader;
    /**
     * Reads ServiceRequest.serverSelector on each get rather than caching it, so the next caller
     * sees any later change to that static.
     */
    public Provider<AppInfoSource> cookieProvider = () -> ServiceRequest.serverSelector;

    public FeatureComponent(ContextModule contextModule, GridSpanCalculator launchModule, PageControllerModule pageControllerModule, ProviderPair parentComponent, ArticleTextFilter textFilter) {
        this.parentComponent = parentComponent;
        this.contextModule = contextModule;
        this.pageControllerModule = pageControllerModule;
        this.launchModule = launchModule;
        // contextBinding is assigned inside this first statement; every later line that reads
        // this.contextBinding depends on it.
        networkClientProvider = DoubleCheck.provider(AppFactory.create(contextModule, this.contextBinding = ProvidersFactory.create(contextModule)));
        this.appConfigProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forAppConfig(this.contextBinding));
        Provider deviceIds = deviceIdProvider = DoubleCheck.provider(app.catalog.CacheModuleProvider.forContext(this.contextBinding));
        // Reader settings need context, config and device id; the database helper on the next line
        // takes them.
        Provider readerSettings = this.readerSettingsProvider = DoubleCheck.provider(SettingsFactory.create(this.contextBinding, this.appConfigProvider, deviceIds));
        databaseHelperProvider = DoubleCheck.provider(ConnectionModuleFactory.databaseHelperFactory(this.contextBinding, readerSettings, deviceIdProvider, this.appConfigProvider));
        Provider resourceLoaders = resourceLoaderProvider = DoubleCheck.provider((Provider<SubscriptionsCacheDataSource>) SubscriptionsCacheDataSource::new);
        // The shared repository taken by the events registry, reachability, settings cache,
        // library state and account bindings below.
        Provider serviceRepositories = serviceRepositoryProvider = DoubleCheck.provider(app.connection.ServiceFactory.forServiceRepository(this.contextBinding, databaseHelperProvider, deviceIdProvider, this.appConfigProvider, resourceLoaders));
        // Not cached: each get creates a new loader, though every loader receives the same cached
        // repository.
        articleCommentsLoader = () -> new ArticleCommentsLoader(serviceRepositoryProvider.get());
        ProvidersFactory contextBinding = this.contextBinding;
        Provider bookCaches = bookCacheProvider = DoubleCheck.provider(new app.events.ProviderFactory(contextModule, contextBinding, serviceRepositories));
        notificationCenterProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofSubscriptionManager(this.contextBinding, bookCaches));
        // pageServiceProvider is assigned inline first, and reachability is built from it and the
        // repository.
        Provider reachability = reachabilityProvider = DoubleCheck.provider(ServiceFactory2.reachabilityFactory(pageServiceProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofService(this.appConfigProvider)), serviceRepositoryProvider));
        // Case 0 delegates to reachability; the stats submitter below is cached on top of it.
        DelegatingProvider pageServices = pageServiceFactory = new DelegatingProvider(reachability, 0);
        downloadQueueProvider = DoubleCheck.provider(new reading.analytics.ProviderFactory(pageServices, 0));
        connectionMonitorProvider = DoubleCheck.provider(SimpleFactory.InstanceHolder.value);
        Provider settingsCaches = this.settingsCacheProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofServiceWatcher(this.contextBinding, serviceRepositoryProvider));
        // Built innermost first: the cached bookmark store, then bookmarkAnalyticsFactory (case 0
        // around it), then accountManagerFactory from contextModule and that factory; reachability
        // and settingsCaches must already exist.
        this.accountManagerFactory = app.books.ProviderFactory.createSetProvider(contextModule, bookmarkAnalyticsFactory = new app.analytics2.ServiceFactory(this.bookmarkStoreProvider = DoubleCheck.provider(HotspotManagerFactory.create(this.contextBinding, reachabilityProvider, this.appConfigProvider, this.readerSettingsProvider, connectionMonitorProvider, settingsCaches)), 0));
        // Dagger's SetFactory builder takes the count of single-element providers and then of
        // collection providers, here zero and one, so the set is exactly the collection that
        // accountManagerFactory yields.
        SetFactory.Builder setBuilder = SetFactory.builder(0, 1);
        app.books.ProviderFactory accountManagers = this.accountManagerFactory;
        setBuilder.addCollectionProvider(accountManagers);
        // trackerSet is assigned inline; the cached CompositeAnalyticsTracker built from it feeds
        // the translation manager next.
        Provider trackers = trackerProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forAnalyticsTracker(trackerSet = setBuilder.build()));
        Provider<AppConfig> appConfigs = this.appConfigProvider;
        Provider<ReaderSettings> readerSettings1 = this.readerSettingsProvider;
        Provider eventQueues = eventQueueProvider = DoubleCheck.provider(new AutoTranslationManagerFactory(appConfigs, readerSettings1, trackers));
        Provider<ServiceReachability> reachability1 = reachabilityProvider;
        Provider<HotspotManager> bookmarkStores = this.bookmarkStoreProvider;
        Provider<AppConfig> appConfigs1 = this.appConfigProvider;
        // Case 3 combines reachability, bookmark store, config and the translation manager into
        // the cached presenter.
        eventSenderProvider = DoubleCheck.provider(new ConnectionModuleFactory(reachability1, bookmarkStores, appConfigs1, eventQueues, 3));
        ProvidersFactory contextBinding1 = this.contextBinding;
        // The text filter is used only here, together with the context, for the image picker.
        imagePickerProvider = DoubleCheck.provider(new AppFactory(textFilter, contextBinding1, 0));
        libraryStateProvider = DoubleCheck.provider(CatalogServiceProvider.forServiceSource(serviceRepositoryProvider));
        ProvidersFactory contextBinding2 = this.contextBinding;
        Provider<DeviceIdProvider> deviceIds1 = deviceIdProvider;
        Provider<ServiceRepository> serviceRepositories2 = serviceRepositoryProvider;
        // Case 1 of SettingsFactory builds the resource updater from context, device ids and the
        // repository.
        deviceRegistryProvider = DoubleCheck.provider(new SettingsFactory(contextBinding2, deviceIds1, serviceRepositories2, 1));
        keyManagerProvider = DoubleCheck.provider(app.catalog.CacheModuleProvider.forCacheStorage(CatalogServiceProvider.forContext(this.contextBinding)));
        Provider newspaperStores = newspaperStoreProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofRepository(databaseHelperProvider));
        newspaperQueriesProvider = DoubleCheck.provider(ConnectionModuleFactory.newspaperQueriesFactory(serviceRepositoryProvider, keyManagerProvider, this.appConfigProvider, newspaperStores));
        Provider<DatabaseHelper> databaseHelpers = databaseHelperProvider;
        // MixedFactory case 3 pairs contextModule with the database helper for the cached search
        // database.
        storageMonitorProvider = DoubleCheck.provider(new MixedFactory(contextModule, databaseHelpers, 3));
        ProvidersFactory contextBinding3 = this.contextBinding;
        customProfilesProvider = DoubleCheck.provider(new com.evsanor.pressreader.android.core.analytics.customprofiles.ProviderFactory(contextBinding3, 0));
        ServiceFactory contextModuleBinding1 = contextModuleBinding = new ServiceFactory(contextModule, 0);
        Provider<ReaderSettings> readerSettings2 = this.readerSettingsProvider;
        Provider<DeviceIdProvider> deviceIds2 = deviceIdProvider;
        Provider<ServiceRepository> serviceRepositories3 = serviceRepositoryProvider;
        // contextModuleBinding, created just above, is one of the four inputs to the authorization
        // manager.
        authorizationManagerProvider = DoubleCheck.provider(new ConnectionModuleFactory(readerSettings2, deviceIds2, serviceRepositories3, contextModuleBinding1, 1));
        Provider historyStores = historyStoreProvider = DoubleCheck.provider(ServiceProvider.ofApplication(contextModule));
        ProvidersFactory contextBinding4 = this.contextBinding;
        Provider<ServerConfig> networkClients = networkClientProvider;
        // networkSessionProvider is assigned inside this call from contextModule, context, history
        // store and server config; requestCacheProvider reuses it further down, so that line has
        // to come after this one.
        responseCacheProvider = DoubleCheck.provider(ServiceFactory2.purchaseFactory(networkSessionProvider = DoubleCheck.provider(new ProviderFactory(contextModule, contextBinding4, historyStores, networkClients)), historyStoreProvider));
        // The first get calls the no-argument constructor, and later gets return that cache.
        resourceIndexProvider = DoubleCheck.provider((Provider<ResponseCache>) ResponseCache::new);
        // The three parser providers reuse shared Holder instances, and all of them go into the
        // profile repository.
        textLayoutProvider = DoubleCheck.provider(AccountStatusProvider.Holder.instance);
        textMeasurerProvider = DoubleCheck.provider(RegistrationConfigProvider.Holder.instance);
        Provider textCaches = textCacheProvider = DoubleCheck.provider(SettingsParserProvider.Holder.instance);
        // The profile repository joins the purchase response cache, the response cache and the
        // three parsers.
        viewerStateProvider = DoubleCheck.provider(ProfileRepositoryFactory.create(responseCacheProvider, resourceIndexProvider, textLayoutProvider, textMeasurerProvider, textCaches));
        ProvidersFactory contextBinding5 = this.contextBinding;
        Provider<ServiceRepository> serviceRepositories4 = serviceRepositoryProvider;
        accountManagerProvider = DoubleCheck.provider(new app.books.ProviderFactory(contextBinding5, serviceRepositories4));
        ProvidersFactory contextBinding6 = this.contextBinding;
        Provider<AppConfig> appConfigs2 = this.appConfigProvider;
        Provider<ServiceWatcher> settingsCaches1 = this.settingsCacheProvider;
        // The lambda captures locals, and on its first get reads context, config and settings
        // cache to build one AppConfigMapper.
        settingsSyncProvider = DoubleCheck.provider((Provider<AppConfigMapper>) () -> new AppConfigMapper((Context) contextBinding6.get(), appConfigs2.get(), settingsCaches1.get()));
        ProviderFactory2 navigationBinding = navigationControllerBinding = new ProviderFactory2(pageControllerModule, 0);
        Provider<AppConfig> appConfigs3 = this.appConfigProvider;
        Provider<MyLibraryCatalog> libraryStates = libraryStateProvider;
        // Not cached, so each get goes back to the session factory with the current config,
        // navigator and library state.
        routerFactory = new app.session.ServiceFactory(appConfigs3, navigationBinding, libraryStates, 0);
        requestCacheProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forPurchaseRequestHolder(networkSessionProvider));
        // The session factory pairs the launch module with the repository provider; the
        // subscription repository two lines down takes it.
        sessionFactory = app.providers.ProviderFactory.ofServiceManager(launchModule, serviceRepositoryProvider);
        Provider textRenderers = textRendererProvider = DoubleCheck.provider(EntityParserProvider.Holder.instance);
        viewerConfigProvider = DoubleCheck.provider(app.connection.ServiceFactory.forSubscriptionRepository(requestCacheProvider, resourceLoaderProvider, sessionFactory, textRenderers, this.appConfigProvider));
        // A method reference to FirebaseCrashlytics.getInstance, cached after the first get.
        ratingProvider = DoubleCheck.provider((Provider<FirebaseCrashlytics>) FirebaseCrashlytics::getInstance);
        paywallProvider = DoubleCheck.provider(CollectionCacheProvider.Holder.instance);
    }
}
