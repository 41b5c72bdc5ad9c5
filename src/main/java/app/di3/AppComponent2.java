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
import app.config.ComponentConfig;
import app.connection.ConnectionFactory;
import app.connection.ServiceFactory2;
import app.connection.ConnectionModuleFactory;
import app.connection.UserNotification;
import app.connection.SimpleFactory;
import app.context.ContextHolder;
import app.connection.DatabaseHelper;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.connectivity.ConnectivityTracker;
import app.catalog.ui2.IssueOrderViewModel;
import app.downloads.DownloadFactory;
import app.editions.EditionsViewModel;
import app.editions.EditionsViewModelFactory;
import app.factories.DualProviderFactory;
import app.help.HelpViewModel;
import app.help.HelpViewModelFactory;
import app.history.HistoryStore;
import app.hub.HubDetailsViewModel;
import app.hub.HubDetailsViewModelFactory;
import app.hub.HubFilterViewModel;
import app.hub.HubHeaderViewModel;
import app.hub.HubHeaderViewModelFactory;
import app.hub.HubListViewModel;
import app.hub.HubSearchViewModel;
import app.hub.HubSearchViewModelFactory;
import app.hub.HubViewModel;
import app.hub.HubViewModelFactory;
import javax.inject.Provider;
import dagger.internal.MapProviderFactory;
import dagger.internal.DoubleCheck;
import app.issue.BookLicenseController;
import app.keys.KeyManager;
import app.keys.KeyProviderFactory;
import app.keys.KeyStoreFactory;
import app.labels.LabelsViewModel;
import app.labels.LabelsViewModelFactory;
import app.legacy.LegacyModule;
import app.download2.MyLibraryCatalog;
import app.logging.LoggerFactory;
import app.main.MainViewModel;
import app.catalog.ui2.MainViewModelFactory;
import app.network.NetworkClient;
import app.newspapers.query.NewspaperQueries;
import app.newspapers.NewspaperStore;
import app.notes.NotesViewModel;
import app.catalog3.SubscriptionBundleManager;
import app.notifications.NotificationFactory;
import app.offers.OffersViewModel;
import app.api.PingChecker;
import app.profiles.ProfilesViewModel;
import app.queue.QueueViewModel;
import app.reader.ReaderProviderFactory;
import app.reader.ReaderViewModel;
import app.resources.ResourceLoader;
import app.resources.ResourceLoaderFactory;
import app.routing.RouterFactory;
import app.runtime.GridSpanCalculator;
import app.scope.ContextScope;
import app.search.SearchAnalytics;
import app.search.SearchConfig;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.ServiceWatcher;
import app.settings2.SettingsFactory;
import app.text.TextRenderer;
import app.text.TextRendererFactory;
import app.updates.UpdateChecker;
import app.purchase.SubscriptionRepository;
import app.welcome.WelcomeViewModel;
import app.welcome.WelcomeViewModelFactory;

/**
 * Dependency graph for the app scope, built once in the constructor. Each provider is created
 * after every provider it takes, so moving a line above the one that assigns its input passes a
 * null field instead.
 */
public final class AppComponent2 implements SectionType {
    public final ProviderPair parentComponent;
    public final Dependencies serviceModule;
    public final ContextScope appContext;
    public ProvidersFactory contextBinding;
    public Provider<AppConfig> appConfigProvider;
    public ProviderFactory profilesFactory;
    public Provider<ContextHolder> contextHolderProvider;
    public ProviderFactory detailsFactory;
    public Provider<DeviceIdProvider> deviceIdProvider;
    public DualProviderFactory notesFactory;
    public BindingProvider serviceRepositoryBinding;
    public ProviderFactory queueFactory;
    public Provider<BookSearchClient> bookSearchClientProvider;
    public ProviderFactory3 sectionTypes;
    public Provider<AppSessionConfig> sessionConfigProvider;
    public Provider<BookRequestContext> requestContextProvider;
    public Provider<BookTokenProvider> tokenProvider;
    public Provider<BookCatalog> bookServiceProvider;
    public ConnectionFactory bookConnectionFactory;
    public EditionsViewModelFactory editionsFactory;
    public ProvidersFactory scopeBinding;
    public ReaderProviderFactory readerFactory;
    public Provider<ConnectivityTracker> connectivityTrackerProvider;
    public Provider<Appboy> appboyProvider;
    public Provider<SearchAnalytics> searchAnalyticsProvider;
    public ProviderFactory2 navigationControllerBinding;
    public Provider<MyLibraryCatalog> libraryStateProvider;
    public RouterFactory routerFactory;
    public HubViewModelFactory hubFactory;
    public Provider<SearchConfig> searchConfigProvider;
    public CompositeFactory hubListFactory;
    public ProviderFactory2 searchOptionsBinding;
    public PairBinding offersFactory;
    public app.analytics2.ServiceFactory hubFilterFactory;
    public Provider<ServiceSubjectRegistry> bookCacheProvider;
    public Provider<SubscriptionBundleManager> notificationCenterProvider;
    public HubSearchViewModelFactory hubSearchFactory;
    public HubDetailsViewModelFactory hubDetailsFactory;
    public Provider<PingChecker> pageServiceProvider;
    public Provider<ServiceReachability> reachabilityProvider;
    public Provider<HistoryStore> historyStoreProvider;
    public Provider<NetworkClient> networkClientProvider;
    public Provider<NetworkClient> networkSessionProvider;
    public Provider<PurchaseRequestHolder> requestCacheProvider;
    public Provider<ResourceLoader> resourceLoaderProvider;
    public app.providers.ProviderFactory sessionFactory;
    public Provider<TextRenderer> textRendererProvider;
    public Provider<SubscriptionRepository> viewerConfigProvider;
    public ScopeBinding scopeModuleBinding;
    public UpdateChecker updateChecker;
    public BindingProvider textDefaultsBinding;
    public ConnectionModuleFactory connectionModuleFactory;
    public KeyStoreFactory keyStoreFactory;
    public Provider<KeyManager> keyManagerProvider;
    public Provider<ReaderSettings> readerSettingsProvider;
    public Provider<DatabaseHelper> databaseHelperProvider;
    public Provider<NewspaperStore> newspaperStoreProvider;
    public Provider<NewspaperQueries> newspaperQueriesProvider;
    public Provider<UserNotification> connectionMonitorProvider;
    public Provider<ServiceWatcher> settingsCacheProvider;
    public Provider<HotspotManager> bookmarkStoreProvider;
    public MainViewModelFactory mainViewModelFactory;
    public MapProviderFactory viewModelProviders;
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * The constructor takes resourceContext and contextHolder as separate ContextScope values.
     * resourceContext feeds the scope-module and text-defaults bindings, and contextHolder feeds
     * the context holder and connectivity tracker.
     */
    public AppComponent2(ContextModule contextModule, GridSpanCalculator launchModule, ContextScope appContext, ProviderPair parentComponent, PageControllerModule pageControllerModule, Dependencies serviceModule, ContextScope resourceContext, ContextScope contextHolder, LegacyModule legacyModule,
            ComponentConfig appModule) {
        this.parentComponent = parentComponent;
        this.serviceModule = serviceModule;
        this.appContext = appContext;
        // contextBinding is assigned inside this expression. It has to be set here because most
        // later bindings read this.contextBinding.
        appConfigProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forAppConfig(this.contextBinding = ProvidersFactory.create(contextModule)));
        ProvidersFactory contextBinding = this.contextBinding;
        // The integer passed to ProviderFactory, DualProviderFactory and similar classes
        // picks which binding that class supplies. The same class with a different number builds a
        // different object.
        profilesFactory = new ProviderFactory(contextBinding, 2);
        Provider contextHolders = this.contextHolderProvider = DoubleCheck.provider(app.providers.ProviderFactory.ofContext(contextHolder, contextBinding));
        detailsFactory = new ProviderFactory(contextHolders, 1);
        Provider deviceIds = deviceIdProvider = DoubleCheck.provider(app.catalog.CacheModuleProvider.forContext(this.contextBinding));
        Provider<AppConfig> appConfigs = appConfigProvider;
        notesFactory = new DualProviderFactory(deviceIds, appConfigs, 1);
        // Case 1 of BindingProvider returns serviceModule.serviceManager and fails with a
        // NullPointerException when it is null. So every consumer of this binding requires the
        // field to be set by the time get() is called.
        BindingProvider serviceRepositories = serviceRepositoryBinding = new BindingProvider(serviceModule, 1);
        queueFactory = new ProviderFactory(serviceRepositories, 4);
        // Case 1 of ProviderFactory2 wraps serviceModule.serviceManager in a new BookSearchClient.
        // It does not check that field for null.
        this.bookSearchClientProvider = DoubleCheck.provider(new ProviderFactory2(serviceModule, 1));
        ProviderFactory3 sectionTypes1 = sectionTypes = new ProviderFactory3(serviceModule, 0);
        sessionConfigProvider = DoubleCheck.provider(new MixedFactory(serviceModule, sectionTypes1, 1));
        this.requestContextProvider = DoubleCheck.provider(new RequestBinding(serviceModule, 0));
        Provider tokens = tokenProvider = DoubleCheck.provider(new TokenBinding(serviceModule, 0));
        Provider<BookSearchClient> bookSearchClients = this.bookSearchClientProvider;
        Provider<AppSessionConfig> sessionConfigs = sessionConfigProvider;
        Provider<BookRequestContext> requestContexts = this.requestContextProvider;
        // The book service is built from four providers assigned just above. This line must stay
        // after the search client, session config, request context and token providers.
        Provider bookServices = DoubleCheck.provider(new RepositoryProvider(serviceModule, bookSearchClients, sessionConfigs, requestContexts, tokens));
        bookServiceProvider = bookServices;
        BindingProvider serviceRepositories1 = serviceRepositoryBinding;
        // This connection factory is shared by the editions and reader factories, so both see the
        // same book-service and repository bindings.
        ConnectionFactory connectionFactory = new ConnectionFactory(bookServices, serviceRepositories1, 2);
        bookConnectionFactory = connectionFactory;
        editionsFactory = new EditionsViewModelFactory(connectionFactory, bookServices, 0);
        // scopeBinding wraps appContext, which is separate from the contextModule-based
        // contextBinding.
        ProvidersFactory scopeBinding1 = this.scopeBinding = new ProvidersFactory(appContext, 1);
        readerFactory = new ReaderProviderFactory(bookServices, connectionFactory, scopeBinding1, 0);
        ProvidersFactory contextBinding1 = this.contextBinding;
        connectivityTrackerProvider = DoubleCheck.provider(new ConnectionFactory(contextHolder, contextBinding1));
        ProvidersFactory contextBinding2 = this.contextBinding;
        Provider appboys = appboyProvider = DoubleCheck.provider(new MixedFactory(appModule, contextBinding2, 2));
        // The shared singleton logger factory is used rather than a per-component instance.
        LoggerFactory loggerFactory = LoggerFactory.InstanceHolder.INSTANCE;
        searchAnalyticsProvider = DoubleCheck.provider(new NotificationFactory(appboys, loggerFactory, 2));
        // Case 0 reads pageControllerModule.navigationController on every get(). get() throws if
        // that field is still null at the time of the call, not at construction time.
        navigationControllerBinding = new ProviderFactory2(pageControllerModule, 0);
        Provider libraryStates = libraryStateProvider = DoubleCheck.provider(CatalogServiceProvider.forServiceSource(serviceRepositoryBinding));
        Provider<AppConfig> appConfigs1 = appConfigProvider;
        ProviderFactory2 navigationBinding = navigationControllerBinding;
        // The router is also passed straight into the hub factory below, so it must be built
        // first.
        RouterFactory router = routerFactory = new RouterFactory(appConfigs1, navigationBinding, libraryStates, 0);
        Provider<BookCatalog> bookServices1 = bookServiceProvider;
        Provider<ContextHolder> contextHolders1 = this.contextHolderProvider;
        Provider<ConnectivityTracker> connectivityTrackers = connectivityTrackerProvider;
        Provider<SearchAnalytics> searchAnalytics = searchAnalyticsProvider;
        hubFactory = new HubViewModelFactory(appConfigs1, bookServices1, contextHolders1, connectivityTrackers, searchAnalytics, router);
        // Search config comes from legacyModule and the app config. Case 0 of SourceBinding is not
        // shown.
        Provider searchConfigs = searchConfigProvider = DoubleCheck.provider(new SourceBinding(legacyModule, appConfigs1, 0));
        Provider<BookCatalog> bookServices2 = bookServiceProvider;
        Provider<AppConfig> appConfigs2 = appConfigProvider;
        Provider<ContextHolder> contextHolders2 = this.contextHolderProvider;
        hubListFactory = new CompositeFactory(searchConfigs, bookServices2, appConfigs2, contextHolders2);
        // Case 2 builds a new NewspaperSearchViewModel on every get(), using the host app's
        // catalog setting at that moment.
        ProviderFactory2 searchOptions = searchOptionsBinding = new ProviderFactory2(legacyModule, 2);
        offersFactory = new PairBinding(searchOptions, appConfigs2);
        hubFilterFactory = new app.analytics2.ServiceFactory(contextHolders2, 3);
        ProvidersFactory contextBinding3 = this.contextBinding;
        BindingProvider serviceRepositories2 = serviceRepositoryBinding;
        // The book cache depends on contextModule, contextBinding and the service repository. The
        // notification center on the next line then depends on this cache.
        Provider bookCaches = bookCacheProvider = DoubleCheck.provider(new app.events.ProviderFactory(contextModule, contextBinding3, serviceRepositories2));
        Provider notificationCenters = notificationCenterProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofSubscriptionManager(this.contextBinding, bookCaches));
        Provider<ContextHolder> contextHolders3 = this.contextHolderProvider;
        Provider<AppConfig> appConfigs3 = appConfigProvider;
        BindingProvider serviceRepositories3 = serviceRepositoryBinding;
        hubSearchFactory = new HubSearchViewModelFactory(notificationCenters, contextHolders3, appConfigs3, serviceRepositories3);
        Provider<BookCatalog> bookServices3 = bookServiceProvider;
        hubDetailsFactory = new HubDetailsViewModelFactory(bookServices3, contextHolders3, appConfigs3, 0);
        // The page service provider is assigned inside this expression, and reachability is then
        // built from it. Both fields are set by this one line.
        reachabilityProvider = DoubleCheck.provider(ServiceFactory2.reachabilityFactory(pageServiceProvider = DoubleCheck.provider(reading.analytics.ProviderFactory.ofService(appConfigs3)), serviceRepositoryBinding));
        historyStoreProvider = DoubleCheck.provider(RequestBinding.historyStoreFactory(contextModule));
        Provider networkClients = networkClientProvider = DoubleCheck.provider(PairBinding.networkClientFactory(contextModule, this.contextBinding));
        ProvidersFactory contextBinding4 = this.contextBinding;
        Provider<HistoryStore> historyStores = historyStoreProvider;
        // networkSessionProvider is assigned inside this expression before the request cache wraps
        // it. updateChecker reads that field later, so this line must stay above it.
        requestCacheProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forPurchaseRequestHolder(networkSessionProvider = DoubleCheck.provider(new CompositeFactory(contextModule, contextBinding4, historyStores, networkClients))));
        resourceLoaderProvider = DoubleCheck.provider(ResourceLoaderFactory.InstanceHolder.INSTANCE);
        sessionFactory = app.providers.ProviderFactory.ofServiceManager(launchModule, serviceRepositoryBinding);
        Provider textRenderers = textRendererProvider = DoubleCheck.provider(TextRendererFactory.InstanceHolder.INSTANCE);
        // The viewer config needs the request cache, resource loader, session factory and text
        // renderer. All of these are assigned on the lines just above.
        viewerConfigProvider = DoubleCheck.provider(app.connection.ServiceFactory.forSubscriptionRepository(requestCacheProvider, resourceLoaderProvider, sessionFactory, textRenderers, appConfigProvider));
        scopeModuleBinding = ScopeBinding.create(resourceContext, this.contextBinding);
        updateChecker = UpdateChecker.create(contextModule, appConfigProvider, this.contextBinding, deviceIdProvider, networkSessionProvider);
        BindingProvider textDefaults = textDefaultsBinding = BindingProvider.create(resourceContext);
        UpdateChecker updateChecker1 = updateChecker;
        this.connectionModuleFactory = new ConnectionModuleFactory(contextModule, updateChecker1, textDefaults);
        // keyStoreFactory is assigned inside this expression. The key manager provider wraps it.
        keyManagerProvider = DoubleCheck.provider(KeyProviderFactory.keyManagerFactory(keyStoreFactory = KeyStoreFactory.create(this.contextBinding)));
        Provider readerSettings = readerSettingsProvider = DoubleCheck.provider(SettingsFactory.create(this.contextBinding, appConfigProvider, deviceIdProvider));
        // databaseHelperProvider is assigned inside this expression and feeds the newspaper store.
        // It uses the readerSettings local from the line above.
        Provider newspaperStores = newspaperStoreProvider = DoubleCheck.provider(DownloadFactory.newspaperStoreFactory(databaseHelperProvider = DoubleCheck.provider(ConnectionModuleFactory.databaseHelperFactory(this.contextBinding, readerSettings, deviceIdProvider, appConfigProvider))));
        this.newspaperQueriesProvider = DoubleCheck.provider(ConnectionModuleFactory.newspaperQueriesFactory(serviceRepositoryBinding, keyManagerProvider, appConfigProvider, newspaperStores));
        connectionMonitorProvider = DoubleCheck.provider(SimpleFactory.InstanceHolder.value);
        Provider settingsCaches = settingsCacheProvider = DoubleCheck.provider(app.catalog3.ServiceFactory.ofServiceWatcher(this.contextBinding, serviceRepositoryBinding));
        // The bookmark store takes reachability, app config, reader settings, connection monitor
        // and settings cache. All of them must already be assigned.
        Provider bookmarkStores = bookmarkStoreProvider = DoubleCheck.provider(HotspotManagerFactory.create(this.contextBinding, reachabilityProvider, appConfigProvider, readerSettingsProvider, connectionMonitorProvider, settingsCaches));
        Provider<ServiceReachability> reachability = reachabilityProvider;
        BindingProvider serviceRepositories4 = serviceRepositoryBinding;
        Provider<SubscriptionRepository> viewerConfigs = viewerConfigProvider;
        ScopeBinding scopeModule = scopeModuleBinding;
        ConnectionModuleFactory connectionModule = this.connectionModuleFactory;
        Provider<NewspaperQueries> newspaperQueries = this.newspaperQueriesProvider;
        ProvidersFactory scopeBinding2 = this.scopeBinding;
        Provider<AppConfig> appConfigs4 = appConfigProvider;
        Provider<ReaderSettings> readerSettings1 = readerSettingsProvider;
        // The main view-model factory takes ten inputs. It is built last among the factories
        // because it depends on almost every provider set above.
        mainViewModelFactory = new MainViewModelFactory(reachability, serviceRepositories4, viewerConfigs, scopeModule, connectionModule, newspaperQueries, bookmarkStores, scopeBinding2, appConfigs4, readerSettings1);
        // View-model factories keyed by the view-model class they create.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(17);
        builder.put(ProfilesViewModel.class, profilesFactory);
        builder.put(WelcomeViewModel.class, WelcomeViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(IssueOrderViewModel.class, detailsFactory);
        builder.put(LabelsViewModel.class, LabelsViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(NotesViewModel.class, notesFactory);
        builder.put(HelpViewModel.class, HelpViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(QueueViewModel.class, queueFactory);
        builder.put(EditionsViewModel.class, editionsFactory);
        builder.put(ReaderViewModel.class, readerFactory);
        builder.put(HubHeaderViewModel.class, HubHeaderViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(HubViewModel.class, hubFactory);
        builder.put(HubListViewModel.class, hubListFactory);
        builder.put(OffersViewModel.class, offersFactory);
        builder.put(HubFilterViewModel.class, hubFilterFactory);
        builder.put(HubSearchViewModel.class, hubSearchFactory);
        builder.put(HubDetailsViewModel.class, hubDetailsFactory);
        builder.put(MainViewModel.class, mainViewModelFactory);
        // viewModelProviders is assigned inside this expression and then wrapped. It is only
        // complete after all put calls have run.
        viewModelFactoryProvider = DoubleCheck.provider(new app.analytics2.ServiceFactory(viewModelProviders = builder.build(), 2));
    }

    /**
     * This resolves a new BookLicenseController on each call. It requires
     * serviceModule.serviceManager to be non-null and throws NullPointerException otherwise.
     */
    public final BookLicenseController provideReader() {
        BookCatalog bookService = bookServiceProvider.get();
        ServiceRepository serviceManager = serviceModule.serviceManager;
        Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable @Provides method");
        return new BookLicenseController(bookService, serviceManager);
    }
}
