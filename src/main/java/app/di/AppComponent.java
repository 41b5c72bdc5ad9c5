/*
 * Builds the app's dependency graph from one AppDependencies object and uses it to fill in two
 * settings fragments. The constructor turns each external object into a provider by wrapping a
 * small factory, chosen by an index, in DoubleCheck, so the value is fetched on first use and
 * reused after that. Those providers feed composite factories. Three of the factories are
 * collected into a class-keyed map behind one memoized MapViewModelFactory. The inject methods
 * only read providers the constructor has already assigned.
 */
package app.di;

import app.account.InjectedProvider;
import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.ServiceFactory;
import app.auth.AuthorizationManager;
import app.autotranslate.ui.AutoTranslationFactory;
import app.autotranslate.ui.AutoTranslateSettingsFragment;
import app.settings.SettingsFragment;
import helper.SettingsStorageHelper;
import storage.StorageRepository;
import app.autotranslate.ui.AutoTranslationViewModel;
import app.catalog.CacheModuleProvider;
import app.catalog.CatalogServiceProvider;
import app.connection.ServiceRepository;
import app.debug.AppSettingsApi;
import app.debug.AppSettingsImplFactory;
import app.debug.DebugModeControl;
import app.debug.MirovikControl;
import app.di3.BindingProvider;
import app.di3.MapViewModelFactory;
import app.di3.ProviderFactory2;
import app.di3.ProviderFactory3;
import app.download2.MyLibraryCatalog;
import app.hotspot.HotspotManager;
import app.navigation.Navigator;
import app.network.ServerConfig;
import app.resources.ResourceUpdater;
import app.settings.SettingsAllViewModel;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.translation.AutoTranslationManager;
import article.ViewModelFactory;
import reading.analytics.ProviderFactory;
import settings.SettingsRepository;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

public final class AppComponent implements AppComponentHolder {
    /**
     * Kept so inject(SettingsFragment) can reach the application context after construction.
     */
    public final AppDependencies dependencies;
    public Provider<ReaderSettings> settingsProvider;
    public Provider<AppConfig> prefsProvider;
    public Provider<ServiceRepository> contextProvider;
    public Provider<MyLibraryCatalog> repositoryProvider;
    public Provider<AutoTranslationManager> translationProvider;
    public Provider<DeviceIdProvider> serviceProvider;
    /**
     * The unwrapped factory. Only translationUseCaseProvider, the memoized wrapper built over it,
     * is handed on to ViewModelFactory and ProviderFactory.
     */
    public AppSettingsImplFactory translationUseCase;
    public Provider<AppSettingsApi> translationUseCaseProvider;
    public Provider<CompositeAnalyticsTracker> analyticsProvider;
    public Provider<HotspotManager> networkProvider;
    public CacheModuleProvider syncService;
    public Provider<MirovikControl> syncProvider;
    public Provider<ServerConfig> serviceMapperProvider;
    public Provider<ResourceUpdater> connectivityProvider;
    public Provider<AuthorizationManager> storageProvider;
    public InjectedProvider cacheManager;
    public Provider<DebugModeControl> cacheProvider;
    public ViewModelFactory navigator;
    public AutoTranslationFactory viewModelProvider2;
    public ProviderFactory notifier;
    /**
     * Map with three entries: SettingsAllViewModel, AutoTranslationViewModel and
     * SettingsRepository, each keyed to its factory.
     */
    public MapProviderFactory graph;
    public Provider<MapViewModelFactory> viewModelProvider;
    public Provider<Navigator> eventProvider;

    /**
     * Each binding is built after the providers it takes as arguments, so this order must be kept.
     * Wrapping a factory with DoubleCheck.provider gives the provider that is stored and passed on;
     * the unwrapped factories are also kept in fields.
     */
    public AppComponent(AppDependencies appDependencies) {
        this.dependencies = appDependencies;
        // Index 1 makes ServiceProvider.get return dependencies.settings; index 0, used below for
        // the device id provider, returns dependencies.repository.
        Provider<ReaderSettings> settings = DoubleCheck.provider(new ServiceProvider(appDependencies, 1));
        this.settingsProvider = settings;
        // DataProvider index 0 returns dependencies.preferences and index 1 returns
        // dependencies.contextHolder. Each get throws NullPointerException on a null field, but
        // DoubleCheck first calls it lazily.
        Provider<AppConfig> prefs = DoubleCheck.provider(new DataProvider(appDependencies, 0));
        this.prefsProvider = prefs;
        Provider<ServiceRepository> serviceRepository = DoubleCheck.provider(new DataProvider(appDependencies, 1));
        this.contextProvider = serviceRepository;
        // Must follow the service repository provider, because the catalog provider is built from
        // it.
        this.repositoryProvider = DoubleCheck.provider(CatalogServiceProvider.forServiceSource(serviceRepository));
        // FeedProvider index 1 returns dependencies.translationRepository; index 0, used below,
        // returns dependencies.storage.
        this.translationProvider = DoubleCheck.provider(new FeedProvider(appDependencies, 1));
        Provider<DeviceIdProvider> deviceIdProvider = DoubleCheck.provider(new ServiceProvider(appDependencies, 0));
        this.serviceProvider = deviceIdProvider;
        // All five argument providers must already exist here, because reading a provider field
        // before it is assigned would pass null into the factory.
        AppSettingsImplFactory appSettingsImplFactory = new AppSettingsImplFactory(settings, prefs, this.repositoryProvider, this.translationProvider, deviceIdProvider);
        this.translationUseCase = appSettingsImplFactory;
        Provider<AppSettingsApi> settingsApi = DoubleCheck.provider(appSettingsImplFactory);
        this.translationUseCaseProvider = settingsApi;
        // TrackerProvider index 0 returns dependencies.analyticsTracker; index 1, used below,
        // returns dependencies.featureFlags.
        this.analyticsProvider = DoubleCheck.provider(new TrackerProvider(appDependencies, 0));
        // The same memoized HotspotManager provider feeds the cache module factory and is read by
        // inject(SettingsFragment).
        Provider<HotspotManager> hotspotManager = DoubleCheck.provider(new BindingProvider(appDependencies, 5));
        this.networkProvider = hotspotManager;
        CacheModuleProvider cacheModuleProvider = new CacheModuleProvider(hotspotManager, 3);
        this.syncService = cacheModuleProvider;
        this.syncProvider = DoubleCheck.provider(cacheModuleProvider);
        this.serviceMapperProvider = DoubleCheck.provider(new ProviderFactory2(appDependencies, 6));
        this.connectivityProvider = DoubleCheck.provider(new TrackerProvider(appDependencies, 1));
        Provider<AuthorizationManager> authorizationManager = DoubleCheck.provider(new FeedProvider(appDependencies, 0));
        this.storageProvider = authorizationManager;
        // Reads settingsProvider, serviceMapperProvider, connectivityProvider and contextProvider
        // back from their fields, so those assignments must stay above this line.
        InjectedProvider injectedProvider = new InjectedProvider(this.settingsProvider, this.serviceMapperProvider, this.connectivityProvider, authorizationManager, this.contextProvider, 1);
        this.cacheManager = injectedProvider;
        Provider<DebugModeControl> debugModeControl = DoubleCheck.provider(injectedProvider);
        this.cacheProvider = debugModeControl;
        // Combines the memoized settings API, analytics, sync and debug-mode providers. The
        // unwrapped factory itself goes into the view-model map.
        ViewModelFactory viewModelFactory = new ViewModelFactory(this.translationUseCaseProvider, this.analyticsProvider, this.syncProvider, debugModeControl, 1);
        this.navigator = viewModelFactory;
        // Not wrapped in DoubleCheck; it goes into the map as it is.
        this.viewModelProvider2 = new AutoTranslationFactory(this.translationProvider, this.analyticsProvider, 0);
        ProviderFactory providerFactory = new ProviderFactory(this.translationUseCaseProvider, 3);
        this.notifier = providerFactory;
        // The 3 matches the three put calls that follow.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(3);
        builder.put(SettingsAllViewModel.class, viewModelFactory);
        builder.put(AutoTranslationViewModel.class, this.viewModelProvider2);
        builder.put(SettingsRepository.class, providerFactory);
        MapProviderFactory map = builder.build();
        this.graph = map;
        this.viewModelProvider = DoubleCheck.provider(ServiceFactory.ofMapStore(map));
        this.eventProvider = DoubleCheck.provider(new ProviderFactory3(appDependencies, 2));
    }

    public void inject(AutoTranslateSettingsFragment fragment) {
        fragment.setViewModelProvider(viewModelProvider.get());
    }

    /** Its download manager is not set: the app's one belongs to DownloadService and the screen never reads it. */
    public void inject(SettingsFragment fragment) {
        fragment.setViewModelProvider(viewModelProvider.get());
        // Builds a new SettingsStorageHelper on every injection, from the application context and
        // a StorageRepository over the shared ReaderSettings.
        fragment.setSettingsStorageHelper(new SettingsStorageHelper(dependencies.context, new StorageRepository(settingsProvider.get())));
        // The memoized HotspotManager is what the fragment receives through setSettingsRepository.
        fragment.setSettingsRepository(networkProvider.get());
    }
}
