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
import app.connection.ConnectionFactory;
import app.connection.ServiceFactory2;
import app.connection.ConnectionModuleFactory;
import app.connection.UserNotification;
import app.connection.DatabaseHelper;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.resources.ResourceUpdater;
import app.downloads.DownloadFactory;
import reading.analytics.StatsSubmitter;
import app.translation.AutoTranslationManager;
import app.translation.AutoTranslationManagerFactory;
import app.translation.AutoTranslationPresenter;
import app.formatting.TextFormatter;
import app.history.HistoryStore;
import javax.inject.Provider;
import dagger.internal.SetFactory;
import dagger.internal.DoubleCheck;
import app.keys.KeyManager;
import app.keys.KeyProviderFactory;
import app.keys.KeyStoreFactory;
import app.download2.MyLibraryCatalog;
import app.network.NetworkClient;
import app.newspapers.NewspaperFilter;
import app.newspapers.NewspaperFilterFactory;
import app.newspapers.NewspaperIndex;
import app.newspapers.NewspaperIndexFactory;
import app.newspapers.query.NewspaperQueries;
import app.newspapers.NewspaperStore;
import app.catalog3.SubscriptionBundleManager;
import app.api.PingChecker;
import app.api.DelegatingProvider;
import app.ratings.RatingService;
import app.ratings.RatingStore;
import app.ratings.RatingStoreFactory;
import app.reader.ReaderProviderFactory;
import app.resources.ResourceIndex;
import app.resources.ResourceIndexFactory;
import app.resources.ResourceLoader;
import app.resources.ResourceLoaderFactory;
import app.routing.RouterFactory;
import app.runtime.GridSpanCalculator;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.ServiceWatcher;
import app.settings2.SettingsFactory;
import app.settings2.AppConfigMapper;
import search2.SearchDatabase;
import app.text.TextCache;
import app.text.TextCacheFactory;
import app.text.TextLayout;
import app.text.TextLayoutFactory;
import app.text.TextMeasurer;
import app.text.TextMeasurerFactory;
import app.text.TextRenderer;
import app.text.TextRendererFactory;
import app.purchase.SubscriptionRepository;
import app.purchase.ProfileRepository;
import app.viewer.ViewerStateFactory;
import app.widgets.WidgetLayout;
import app.widgets.WidgetLayoutFactory;
import app.widgets.WidgetRegistry;
import app.widgets.WidgetRegistryFactory;
import app.widgets.WidgetUpdater;
import app.api.PrHostResolver;
import app.info.AppInfoSource;

/**
 * Dependency graph for the feature scope. Like the app component, each provider must be created
 * after its inputs, and several fields are assigned inside larger expressions.
 */
public final class FeatureComponent {
    public final ProviderPair parentComponent;
    public final ContextModule contextModule;
    public final PageControllerModule pageControllerModule;
    public final GridSpanCalculator launchModule;
    public ProvidersFactory contextBinding;
    public Provider<NetworkClient> networkClientProvider;
    public Provider<AppConfig> appConfigProvider;
    public Provider<DeviceIdProvider> deviceIdProvider;
    public Provider<ReaderSettings> readerSettingsProvider;
    public Provider<DatabaseHelper> databaseHelperProvider;
    public Provider<ResourceLoader> resourceLoaderProvider;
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
    public Provider<TextFormatter> textFormatterProvider;
    public Provider<WidgetRegistry> widgetRegistryProvider;
    public Provider<WidgetUpdater> widgetUpdaterProvider;
    public Provider<WidgetLayout> widgetLayoutProvider;
    public Provider<MyLibraryCatalog> libraryStateProvider;
    public Provider<ResourceUpdater> deviceRegistryProvider;
    public Provider<NewspaperIndex> newspaperIndexProvider;
    public Provider<NewspaperFilter> newspaperFilterProvider;
    public KeyStoreFactory keyStoreFactory;
    public Provider<KeyManager> keyManagerProvider;
    public Provider<NewspaperStore> newspaperStoreProvider;
    public Provider<NewspaperQueries> newspaperQueriesProvider;
    public Provider<SearchDatabase> storageMonitorProvider;
    public Provider<RatingStore> ratingStoreProvider;
    public Provider<RatingService> ratingServiceProvider;
    public Provider<AnalyticsManager> customProfilesProvider;
    public ServiceFactory contextModuleBinding;
    public Provider<AuthorizationManager> authorizationManagerProvider;
    public Provider<HistoryStore> historyStoreProvider;
    public Provider<NetworkClient> networkSessionProvider;
    public Provider<ResponseCache> responseCacheProvider;
    public Provider<ResourceIndex> resourceIndexProvider;
    public Provider<TextLayout> textLayoutProvider;
    public Provider<TextMeasurer> textMeasurerProvider;
    public Provider<TextCache> textCacheProvider;
    public Provider<ProfileRepository> viewerStateProvider;
    public Provider<BookAccountManager> accountManagerProvider;
    public Provider<AppConfigMapper> settingsSyncProvider;
    public ProviderFactory2 navigationControllerBinding;
    public RouterFactory routerFactory;
    public Provider<PurchaseRequestHolder> requestCacheProvider;
    public app.providers.ProviderFactory sessionFactory;
    public Provider<TextRenderer> textRendererProvider;
    public Provider<SubscriptionRepository> viewerConfigProvider;
    public Provider<FirebaseCrashlytics> ratingProvider;
    public Provider<CollectionCache> paywallProvider;
    public Provider<ImagePicker> imagePickerProvider;
    public Provider<AppInfoSource> cookieProvider = DoubleCheck.provider(PrHostResolver::new);

    /**
     * Unlike the app component, the service repository here is built locally from the database
     * helper and device ids. It does not come from an external dependencies object.
     */
    public FeatureComponent(ContextModule contextModule, GridSpanCalculator launchModule, PageControllerModule pageControllerModule, ProviderPair parentComponent, ArticleTextFilter textFilter) {
        this.parentComponent = parentComponent;
        this.contextModule = contextModule;
        this.pageControllerModule = pageControllerModule;
        this.launchModule = launchModule;
        // contextBinding is assigned inside this expression. Every later binding reads it, so this
        // line must stay first.
        networkClientProvider = DoubleCheck.provider(PairBinding.networkClientFactory(contextModule, this.contextBinding = ProvidersFactory.create(contextModule)));
        this.appConfigProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forAppConfig(this.contextBinding));
        Provider deviceIds = deviceIdProvider = DoubleCheck.provider(app.catalog.CacheModuleProvider.forContext(this.contextBinding));
        Provider readerSettings = this.readerSettingsProvider = DoubleCheck.provider(SettingsFactory.create(this.contextBinding, this.appConfigProvider, deviceIds));
        databaseHelperProvider = DoubleCheck.provider(ConnectionModuleFactory.databaseHelperFactory(this.contextBinding, readerSettings, deviceIdProvider, this.appConfigProvider));
        Provider resourceLoaders = resourceLoaderProvider = DoubleCheck.provider(ResourceLoaderFactory.InstanceHolder.INSTANCE);
        // The repository needs the database helper, device ids, app config and resource loader,
        // all assigned above.
        Provider serviceRepositories = serviceRepositoryProvider = DoubleCheck.provider(app.connection.ServiceFactory.forServiceRepository(this.contextBinding, databaseHelperProvider, deviceIdProvider, this.appConfigProvider, resourceLoaders));
        ProvidersFactory contextBinding = this.contextBinding;
        Provider bookCaches = bookCacheProvider = DoubleCheck.provider(new app.events.ProviderFactory(contextModule, contextBinding, serviceRepositories));
        notificationCenterProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofSubscriptionManager(this.contextBinding, bookCaches));
        // The page service provider is assigned inside this expression, and reachability is built
        // from it.
        Provider reachability = reachabilityProvider = DoubleCheck.provider(ServiceFactory2.reachabilityFactory(pageServiceProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofService(this.appConfigProvider)), serviceRepositoryProvider));
        DelegatingProvider pageServices = pageServiceFactory = new DelegatingProvider(reachability, 0);
        downloadQueueProvider = DoubleCheck.provider(new reading.analytics.ProviderFactory(pageServices, 0));
        connectionMonitorProvider = DoubleCheck.provider(SimpleFactory.InstanceHolder.value);
        Provider settingsCaches = this.settingsCacheProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofServiceWatcher(this.contextBinding, serviceRepositoryProvider));
        // This one line assigns the bookmark store provider, then the bookmark analytics factory,
        // then the account manager factory, in that nesting order.
        this.accountManagerFactory = app.books.ProviderFactory.createSetProvider(contextModule, bookmarkAnalyticsFactory = new app.analytics2.ServiceFactory(this.bookmarkStoreProvider = DoubleCheck.provider(HotspotManagerFactory.create(this.contextBinding, reachabilityProvider, this.appConfigProvider, this.readerSettingsProvider, connectionMonitorProvider, settingsCaches)), 0));
        SetFactory.Builder setBuilder = SetFactory.builder(0, 1);
        app.books.ProviderFactory accountManagers = this.accountManagerFactory;
        // The tracker set holds exactly one provider, the account manager factory.
        setBuilder.addCollectionProvider(accountManagers);
        Provider trackers = trackerProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forAnalyticsTracker(trackerSet = setBuilder.build()));
        Provider<AppConfig> appConfigs = this.appConfigProvider;
        Provider<ReaderSettings> readerSettings1 = this.readerSettingsProvider;
        // The event queue needs the tracker provider built just above. The event sender on the
        // line after uses this queue.
        Provider eventQueues = eventQueueProvider = DoubleCheck.provider(new AutoTranslationManagerFactory(appConfigs, readerSettings1, trackers));
        Provider<ServiceReachability> reachability1 = reachabilityProvider;
        Provider<HotspotManager> bookmarkStores = this.bookmarkStoreProvider;
        Provider<AppConfig> appConfigs1 = this.appConfigProvider;
        eventSenderProvider = DoubleCheck.provider(new ConnectionModuleFactory(reachability1, bookmarkStores, appConfigs1, eventQueues, 3));
        ProvidersFactory contextBinding1 = this.contextBinding;
        textFormatterProvider = DoubleCheck.provider(new PairBinding(textFilter, contextBinding1, 0));
        widgetRegistryProvider = DoubleCheck.provider(WidgetRegistryFactory.InstanceHolder.INSTANCE);
        Provider<ServiceRepository> serviceRepositories1 = serviceRepositoryProvider;
        widgetUpdaterProvider = DoubleCheck.provider(new KeyProviderFactory(serviceRepositories1, 2));
        widgetLayoutProvider = DoubleCheck.provider(WidgetLayoutFactory.InstanceHolder.INSTANCE);
        libraryStateProvider = DoubleCheck.provider(CatalogServiceProvider.forServiceSource(serviceRepositoryProvider));
        ProvidersFactory contextBinding2 = this.contextBinding;
        Provider<DeviceIdProvider> deviceIds1 = deviceIdProvider;
        Provider<ServiceRepository> serviceRepositories2 = serviceRepositoryProvider;
        deviceRegistryProvider = DoubleCheck.provider(new SettingsFactory(contextBinding2, deviceIds1, serviceRepositories2, 1));
        newspaperIndexProvider = DoubleCheck.provider(NewspaperIndexFactory.InstanceHolder.INSTANCE);
        newspaperFilterProvider = DoubleCheck.provider(NewspaperFilterFactory.InstanceHolder.INSTANCE);
        keyManagerProvider = DoubleCheck.provider(KeyProviderFactory.keyManagerFactory(keyStoreFactory = KeyStoreFactory.create(this.contextBinding)));
        // The newspaper store reuses the database helper provider created near the start of this
        // constructor.
        Provider newspaperStores = newspaperStoreProvider = DoubleCheck.provider(DownloadFactory.newspaperStoreFactory(databaseHelperProvider));
        newspaperQueriesProvider = DoubleCheck.provider(ConnectionModuleFactory.newspaperQueriesFactory(serviceRepositoryProvider, keyManagerProvider, this.appConfigProvider, newspaperStores));
        Provider<DatabaseHelper> databaseHelpers = databaseHelperProvider;
        storageMonitorProvider = DoubleCheck.provider(new MixedFactory(contextModule, databaseHelpers, 3));
        Provider ratingStores = ratingStoreProvider = DoubleCheck.provider(RatingStoreFactory.InstanceHolder.INSTANCE);
        ratingServiceProvider = DoubleCheck.provider(new SourceBinding(contextModule, ratingStores, 1));
        ProvidersFactory contextBinding3 = this.contextBinding;
        customProfilesProvider = DoubleCheck.provider(new com.evsanor.pressreader.android.core.analytics.customprofiles.ProviderFactory(contextBinding3, 0));
        ServiceFactory contextModuleBinding1 = contextModuleBinding = new ServiceFactory(contextModule, 0);
        Provider<ReaderSettings> readerSettings2 = this.readerSettingsProvider;
        Provider<DeviceIdProvider> deviceIds2 = deviceIdProvider;
        Provider<ServiceRepository> serviceRepositories3 = serviceRepositoryProvider;
        authorizationManagerProvider = DoubleCheck.provider(new ConnectionModuleFactory(readerSettings2, deviceIds2, serviceRepositories3, contextModuleBinding1, 1));
        Provider historyStores = historyStoreProvider = DoubleCheck.provider(RequestBinding.historyStoreFactory(contextModule));
        ProvidersFactory contextBinding4 = this.contextBinding;
        Provider<NetworkClient> networkClients = networkClientProvider;
        // networkSessionProvider is assigned inside this expression. The request cache further
        // down reuses it, so this line must stay above that one.
        responseCacheProvider = DoubleCheck.provider(ConnectionFactory.responseCacheFactory(networkSessionProvider = DoubleCheck.provider(new CompositeFactory(contextModule, contextBinding4, historyStores, networkClients)), historyStoreProvider));
        resourceIndexProvider = DoubleCheck.provider(ResourceIndexFactory.InstanceHolder.INSTANCE);
        textLayoutProvider = DoubleCheck.provider(TextLayoutFactory.InstanceHolder.INSTANCE);
        textMeasurerProvider = DoubleCheck.provider(TextMeasurerFactory.InstanceHolder.INSTANCE);
        Provider textCaches = textCacheProvider = DoubleCheck.provider(TextCacheFactory.InstanceHolder.INSTANCE);
        viewerStateProvider = DoubleCheck.provider(ViewerStateFactory.create(responseCacheProvider, resourceIndexProvider, textLayoutProvider, textMeasurerProvider, textCaches));
        ProvidersFactory contextBinding5 = this.contextBinding;
        Provider<ServiceRepository> serviceRepositories4 = serviceRepositoryProvider;
        accountManagerProvider = DoubleCheck.provider(new app.books.ProviderFactory(contextBinding5, serviceRepositories4));
        ProvidersFactory contextBinding6 = this.contextBinding;
        Provider<AppConfig> appConfigs2 = this.appConfigProvider;
        Provider<ServiceWatcher> settingsCaches1 = this.settingsCacheProvider;
        settingsSyncProvider = DoubleCheck.provider(new ReaderProviderFactory(contextBinding6, appConfigs2, settingsCaches1, 1));
        // This reads pageControllerModule.navigationController only when get() is called. It
        // throws if that field is still null then.
        ProviderFactory2 navigationBinding = navigationControllerBinding = new ProviderFactory2(pageControllerModule, 0);
        Provider<AppConfig> appConfigs3 = this.appConfigProvider;
        Provider<MyLibraryCatalog> libraryStates = libraryStateProvider;
        routerFactory = new RouterFactory(appConfigs3, navigationBinding, libraryStates, 0);
        requestCacheProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forPurchaseRequestHolder(networkSessionProvider));
        sessionFactory = app.providers.ProviderFactory.ofServiceManager(launchModule, serviceRepositoryProvider);
        Provider textRenderers = textRendererProvider = DoubleCheck.provider(TextRendererFactory.InstanceHolder.INSTANCE);
        // The viewer config needs the request cache, resource loader, session factory and text
        // renderer. All of them are assigned above.
        viewerConfigProvider = DoubleCheck.provider(app.connection.ServiceFactory.forSubscriptionRepository(requestCacheProvider, resourceLoaderProvider, sessionFactory, textRenderers, this.appConfigProvider));
        ratingProvider = DoubleCheck.provider(FirebaseCrashlytics::getInstance);
        paywallProvider = DoubleCheck.provider(CollectionCacheProvider.Holder.instance);
        imagePickerProvider = DoubleCheck.provider(() -> new ImagePicker((Context) contextBinding.get(), 0, 0));
    }
}
