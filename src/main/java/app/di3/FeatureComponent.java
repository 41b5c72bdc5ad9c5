package app.di3;

import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfilesFactory;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfilesManager;

import app.analytics2.AnalyticsFactory;
import app.analytics2.AnalyticsModule;
import app.analytics2.CompositeAnalyticsTracker;
import app.articles.ArticleTextFilter;
import app.auth.AuthorizationManager;
import app.bindings.CacheBinding;
import app.bookmarks.BookmarkStore;
import app.bookmarks.BookmarkStoreFactory;
import app.books.BookAccountManager;
import app.books.BookAccountManagerFactory;
import app.books.BookCache;
import app.cache.RequestCache;
import app.cache.ResponseCache;
import app.connection.ConnectionFactory;
import app.connection.ConnectionModuleFactory;
import app.connection.ConnectionMonitor;
import app.connection.ConnectionMonitorFactory;
import app.connection.DatabaseHelper;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.connection.ServiceRepositoryFactory;
import app.devices.DeviceRegistry;
import app.downloads.DownloadFactory;
import app.downloads.DownloadQueue;
import app.events.EventQueue;
import app.events.EventQueueFactory;
import app.events.EventSender;
import app.formatting.TextFormatter;
import app.history.HistoryStore;
import app.inject.InstanceProvider;
import app.inject.internal.ProviderSet;
import app.inject.internal.Providers;
import app.keys.KeyManager;
import app.keys.KeyProviderFactory;
import app.keys.KeyStoreFactory;
import app.library.LibraryState;
import app.network.NetworkClient;
import app.network.NetworkSession;
import app.newspapers.NewspaperFilter;
import app.newspapers.NewspaperFilterFactory;
import app.newspapers.NewspaperIndex;
import app.newspapers.NewspaperIndexFactory;
import app.newspapers.query.NewspaperQueries;
import app.newspapers.NewspaperStore;
import app.notifications.NotificationCenter;
import app.notifications.NotificationFactory;
import app.pages.PageService;
import app.pages.PageServiceFactory;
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
import app.session.SessionFactory;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.SettingsCache;
import app.settings2.SettingsFactory;
import app.settings2.SettingsSync;
import app.storage.StorageMonitor;
import app.text.TextCache;
import app.text.TextCacheFactory;
import app.text.TextLayout;
import app.text.TextLayoutFactory;
import app.text.TextMeasurer;
import app.text.TextMeasurerFactory;
import app.text.TextRenderer;
import app.text.TextRendererFactory;
import app.viewer.ViewerConfig;
import app.viewer.ViewerState;
import app.viewer.ViewerStateFactory;
import app.widgets.WidgetLayout;
import app.widgets.WidgetLayoutFactory;
import app.widgets.WidgetRegistry;
import app.widgets.WidgetRegistryFactory;
import app.widgets.WidgetUpdater;

/**
 * Dependency graph for the feature scope. Like the app component, each provider must be created
 * after its inputs, and several fields are assigned inside larger expressions.
 */
public final class FeatureComponent {
    public final ProviderPair parentComponent;
    public final ContextModule contextModule;
    public final PageControllerModule pageControllerModule;
    public final GridSpanCalculator launchModule;
    public RadioViewState contextBinding;
    public InstanceProvider<NetworkClient> networkClientProvider;
    public InstanceProvider<AppConfig> appConfigProvider;
    public InstanceProvider<DeviceIdProvider> deviceIdProvider;
    public InstanceProvider<ReaderSettings> readerSettingsProvider;
    public InstanceProvider<DatabaseHelper> databaseHelperProvider;
    public InstanceProvider<ResourceLoader> resourceLoaderProvider;
    public InstanceProvider<ServiceRepository> serviceRepositoryProvider;
    public InstanceProvider<BookCache> bookCacheProvider;
    public InstanceProvider<NotificationCenter> notificationCenterProvider;
    public InstanceProvider<PageService> pageServiceProvider;
    public InstanceProvider<ServiceReachability> reachabilityProvider;
    public PageServiceFactory pageServiceFactory;
    public InstanceProvider<DownloadQueue> downloadQueueProvider;
    public InstanceProvider<ConnectionMonitor> connectionMonitorProvider;
    public InstanceProvider<SettingsCache> settingsCacheProvider;
    public InstanceProvider<BookmarkStore> bookmarkStoreProvider;
    public AnalyticsFactory bookmarkAnalyticsFactory;
    public BookAccountManagerFactory accountManagerFactory;
    public ProviderSet trackerSet;
    public InstanceProvider<CompositeAnalyticsTracker> trackerProvider;
    public InstanceProvider<EventQueue> eventQueueProvider;
    public InstanceProvider<EventSender> eventSenderProvider;
    public InstanceProvider<TextFormatter> textFormatterProvider;
    public InstanceProvider<WidgetRegistry> widgetRegistryProvider;
    public InstanceProvider<WidgetUpdater> widgetUpdaterProvider;
    public InstanceProvider<WidgetLayout> widgetLayoutProvider;
    public InstanceProvider<LibraryState> libraryStateProvider;
    public InstanceProvider<DeviceRegistry> deviceRegistryProvider;
    public InstanceProvider<NewspaperIndex> newspaperIndexProvider;
    public InstanceProvider<NewspaperFilter> newspaperFilterProvider;
    public KeyStoreFactory keyStoreFactory;
    public InstanceProvider<KeyManager> keyManagerProvider;
    public InstanceProvider<NewspaperStore> newspaperStoreProvider;
    public InstanceProvider<NewspaperQueries> newspaperQueriesProvider;
    public InstanceProvider<StorageMonitor> storageMonitorProvider;
    public InstanceProvider<RatingStore> ratingStoreProvider;
    public InstanceProvider<RatingService> ratingServiceProvider;
    public InstanceProvider<CustomProfilesManager> customProfilesProvider;
    public ContextBinding contextModuleBinding;
    public InstanceProvider<AuthorizationManager> authorizationManagerProvider;
    public InstanceProvider<HistoryStore> historyStoreProvider;
    public InstanceProvider<NetworkSession> networkSessionProvider;
    public InstanceProvider<ResponseCache> responseCacheProvider;
    public InstanceProvider<ResourceIndex> resourceIndexProvider;
    public InstanceProvider<TextLayout> textLayoutProvider;
    public InstanceProvider<TextMeasurer> textMeasurerProvider;
    public InstanceProvider<TextCache> textCacheProvider;
    public InstanceProvider<ViewerState> viewerStateProvider;
    public InstanceProvider<BookAccountManager> accountManagerProvider;
    public InstanceProvider<SettingsSync> settingsSyncProvider;
    public ProviderFactory2 navigationControllerBinding;
    public RouterFactory routerFactory;
    public InstanceProvider<RequestCache> requestCacheProvider;
    public SessionFactory sessionFactory;
    public InstanceProvider<TextRenderer> textRendererProvider;
    public InstanceProvider<ViewerConfig> viewerConfigProvider;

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
        networkClientProvider = Providers.of(PairBinding.networkClientFactory(contextModule, this.contextBinding = RadioViewState.create(contextModule)));
        this.appConfigProvider = Providers.of(AnalyticsModule.appConfigFactory(this.contextBinding));
        InstanceProvider deviceIds = deviceIdProvider = Providers.of(KeyProviderFactory.deviceIdFactory(this.contextBinding));
        InstanceProvider readerSettings = this.readerSettingsProvider = Providers.of(SettingsFactory.readerSettingsFactory(this.contextBinding, this.appConfigProvider, deviceIds));
        databaseHelperProvider = Providers.of(ConnectionModuleFactory.databaseHelperFactory(this.contextBinding, readerSettings, deviceIdProvider, this.appConfigProvider));
        InstanceProvider resourceLoaders = resourceLoaderProvider = Providers.of(ResourceLoaderFactory.InstanceHolder.INSTANCE);
        // The repository needs the database helper, device ids, app config and resource loader,
        // all assigned above.
        InstanceProvider serviceRepositories = serviceRepositoryProvider = Providers.of(ServiceRepositoryFactory.create(this.contextBinding, databaseHelperProvider, deviceIdProvider, this.appConfigProvider, resourceLoaders));
        RadioViewState contextBinding = this.contextBinding;
        InstanceProvider bookCaches = bookCacheProvider = Providers.of(new CacheBinding(contextModule, contextBinding, serviceRepositories));
        notificationCenterProvider = Providers.of(NotificationFactory.notificationCenterFactory(this.contextBinding, bookCaches));
        // The page service provider is assigned inside this expression, and reachability is built
        // from it.
        InstanceProvider reachability = reachabilityProvider = Providers.of(ConnectionFactory.reachabilityFactory(pageServiceProvider = Providers.of(DownloadFactory.pageServiceFactory(this.appConfigProvider)), serviceRepositoryProvider));
        PageServiceFactory pageServices = pageServiceFactory = new PageServiceFactory(reachability, 0);
        downloadQueueProvider = Providers.of(new DownloadFactory(pageServices, 0));
        connectionMonitorProvider = Providers.of(ConnectionMonitorFactory.InstanceHolder.INSTANCE);
        InstanceProvider settingsCaches = this.settingsCacheProvider = Providers.of(NotificationFactory.settingsCacheFactory(this.contextBinding, serviceRepositoryProvider));
        // This one line assigns the bookmark store provider, then the bookmark analytics factory,
        // then the account manager factory, in that nesting order.
        this.accountManagerFactory = BookAccountManagerFactory.create(contextModule, bookmarkAnalyticsFactory = AnalyticsFactory.forBookmarks(this.bookmarkStoreProvider = Providers.of(BookmarkStoreFactory.create(this.contextBinding, reachabilityProvider, this.appConfigProvider, this.readerSettingsProvider, connectionMonitorProvider, settingsCaches))));
        // setSize is read but not used below.
        int setSize = ProviderSet.size;
        ProviderSet.Builder setBuilder = new ProviderSet.Builder<>();
        BookAccountManagerFactory accountManagers = this.accountManagerFactory;
        // The tracker set holds exactly one provider, the account manager factory.
        setBuilder.providers.add(accountManagers);
        InstanceProvider trackers = trackerProvider = Providers.of(AnalyticsModule.trackerFactory(trackerSet = setBuilder.build()));
        InstanceProvider<AppConfig> appConfigs = this.appConfigProvider;
        InstanceProvider<ReaderSettings> readerSettings1 = this.readerSettingsProvider;
        // The event queue needs the tracker provider built just above. The event sender on the
        // line after uses this queue.
        InstanceProvider eventQueues = eventQueueProvider = Providers.of(new EventQueueFactory(appConfigs, readerSettings1, trackers));
        InstanceProvider<ServiceReachability> reachability1 = reachabilityProvider;
        InstanceProvider<BookmarkStore> bookmarkStores = this.bookmarkStoreProvider;
        InstanceProvider<AppConfig> appConfigs1 = this.appConfigProvider;
        eventSenderProvider = Providers.of(new ConnectionModuleFactory(reachability1, bookmarkStores, appConfigs1, eventQueues, 3));
        RadioViewState contextBinding1 = this.contextBinding;
        textFormatterProvider = Providers.of(new PairBinding(textFilter, contextBinding1, 0));
        widgetRegistryProvider = Providers.of(WidgetRegistryFactory.InstanceHolder.INSTANCE);
        InstanceProvider<ServiceRepository> serviceRepositories1 = serviceRepositoryProvider;
        widgetUpdaterProvider = Providers.of(new KeyProviderFactory(serviceRepositories1, 2));
        widgetLayoutProvider = Providers.of(WidgetLayoutFactory.InstanceHolder.INSTANCE);
        libraryStateProvider = Providers.of(KeyStoreFactory.libraryStateFactory(serviceRepositoryProvider));
        RadioViewState contextBinding2 = this.contextBinding;
        InstanceProvider<DeviceIdProvider> deviceIds1 = deviceIdProvider;
        InstanceProvider<ServiceRepository> serviceRepositories2 = serviceRepositoryProvider;
        deviceRegistryProvider = Providers.of(new SettingsFactory(contextBinding2, deviceIds1, serviceRepositories2, 1));
        newspaperIndexProvider = Providers.of(NewspaperIndexFactory.InstanceHolder.INSTANCE);
        newspaperFilterProvider = Providers.of(NewspaperFilterFactory.InstanceHolder.INSTANCE);
        keyManagerProvider = Providers.of(KeyProviderFactory.keyManagerFactory(keyStoreFactory = KeyStoreFactory.create(this.contextBinding)));
        // The newspaper store reuses the database helper provider created near the start of this
        // constructor.
        InstanceProvider newspaperStores = newspaperStoreProvider = Providers.of(DownloadFactory.newspaperStoreFactory(databaseHelperProvider));
        newspaperQueriesProvider = Providers.of(ConnectionModuleFactory.newspaperQueriesFactory(serviceRepositoryProvider, keyManagerProvider, this.appConfigProvider, newspaperStores));
        InstanceProvider<DatabaseHelper> databaseHelpers = databaseHelperProvider;
        storageMonitorProvider = Providers.of(new BinaryProvider(contextModule, databaseHelpers, 3));
        InstanceProvider ratingStores = ratingStoreProvider = Providers.of(RatingStoreFactory.InstanceHolder.INSTANCE);
        ratingServiceProvider = Providers.of(new SourceBinding(contextModule, ratingStores, 1));
        RadioViewState contextBinding3 = this.contextBinding;
        customProfilesProvider = Providers.of(new CustomProfilesFactory(contextBinding3, 0));
        ContextBinding contextModuleBinding1 = contextModuleBinding = new ContextBinding(contextModule, 0);
        InstanceProvider<ReaderSettings> readerSettings2 = this.readerSettingsProvider;
        InstanceProvider<DeviceIdProvider> deviceIds2 = deviceIdProvider;
        InstanceProvider<ServiceRepository> serviceRepositories3 = serviceRepositoryProvider;
        authorizationManagerProvider = Providers.of(new ConnectionModuleFactory(readerSettings2, deviceIds2, serviceRepositories3, contextModuleBinding1, 1));
        InstanceProvider historyStores = historyStoreProvider = Providers.of(RequestBinding.historyStoreFactory(contextModule));
        RadioViewState contextBinding4 = this.contextBinding;
        InstanceProvider<NetworkClient> networkClients = networkClientProvider;
        // networkSessionProvider is assigned inside this expression. The request cache further
        // down reuses it, so this line must stay above that one.
        responseCacheProvider = Providers.of(ConnectionFactory.responseCacheFactory(networkSessionProvider = Providers.of(new CompositeFactory(contextModule, contextBinding4, historyStores, networkClients)), historyStoreProvider));
        resourceIndexProvider = Providers.of(ResourceIndexFactory.InstanceHolder.INSTANCE);
        textLayoutProvider = Providers.of(TextLayoutFactory.InstanceHolder.INSTANCE);
        textMeasurerProvider = Providers.of(TextMeasurerFactory.InstanceHolder.INSTANCE);
        InstanceProvider textCaches = textCacheProvider = Providers.of(TextCacheFactory.InstanceHolder.INSTANCE);
        viewerStateProvider = Providers.of(ViewerStateFactory.create(responseCacheProvider, resourceIndexProvider, textLayoutProvider, textMeasurerProvider, textCaches));
        RadioViewState contextBinding5 = this.contextBinding;
        InstanceProvider<ServiceRepository> serviceRepositories4 = serviceRepositoryProvider;
        accountManagerProvider = Providers.of(new BookAccountManagerFactory(contextBinding5, serviceRepositories4));
        RadioViewState contextBinding6 = this.contextBinding;
        InstanceProvider<AppConfig> appConfigs2 = this.appConfigProvider;
        InstanceProvider<SettingsCache> settingsCaches1 = this.settingsCacheProvider;
        settingsSyncProvider = Providers.of(new ReaderProviderFactory(contextBinding6, appConfigs2, settingsCaches1, 1));
        // This reads pageControllerModule.navigationController only when get() is called. It
        // throws if that field is still null then.
        ProviderFactory2 navigationBinding = navigationControllerBinding = new ProviderFactory2(pageControllerModule, 0);
        InstanceProvider<AppConfig> appConfigs3 = this.appConfigProvider;
        InstanceProvider<LibraryState> libraryStates = libraryStateProvider;
        routerFactory = new RouterFactory(appConfigs3, navigationBinding, libraryStates, 0);
        requestCacheProvider = Providers.of(AnalyticsModule.requestCacheFactory(networkSessionProvider));
        sessionFactory = SessionFactory.create(launchModule, serviceRepositoryProvider);
        InstanceProvider textRenderers = textRendererProvider = Providers.of(TextRendererFactory.InstanceHolder.INSTANCE);
        // The viewer config needs the request cache, resource loader, session factory and text
        // renderer. All of them are assigned above.
        viewerConfigProvider = Providers.of(ServiceRepositoryFactory.viewerConfigFactory(requestCacheProvider, resourceLoaderProvider, sessionFactory, textRenderers, this.appConfigProvider));
    }
}
