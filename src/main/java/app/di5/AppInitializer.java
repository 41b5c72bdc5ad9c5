/*
 * Builds the application's object graph at startup. PressReaderApp is initialized with a pair of
 * empty ad view factories, and a router and navigation bar are chosen by the first-partner build
 * flag. The constructor then registers login providers, seeds subscription data, stores the
 * onboarding flag and, when configured, creates the Piano client. Next it builds a series of
 * dependency components, each published to its own static holder, and keeps the last one in the
 * component field. Later steps read fields that earlier steps set on the app, so the order of
 * steps matters.
 */
package app.di5;

import app.presenter.ActivityCallback;
import app.ads.AdRepository;
import app.analytics2.CompositeAnalyticsTracker;
import android.content.Context;
import android.text.TextUtils;
import retrofit2.Retrofit;
import app.di4.AppModule;
import app.di4.ServiceDependencies;
import app.auth.AuthorizationManager;
import app.books.BookAccountManager;
import app.books.ServiceSubjectRegistry;
import app.di2.ComponentRoot;
import app.di2.ComponentModules;
import bus.EventBus;
import app.events.DispatchingConsumer;
import app.inject.DepPair;
import app.inject.Defaults;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender;
import app.runtime.GridSpanCalculator;
import app.config.ConfigSource;
import app.connection.Resource;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.connection.SubscriptionState;
import app.playback.RadioModule;
import app.di3.AppComponent2;
import app.di3.ComponentHolder.Locator2;
import app.di3.PressReaderApp;
import app.di3.ContextModule;
import app.di3.Dependencies;
import app.di3.PageControllerModule;
import app.di3.ProviderPair;
import app.di3.ServiceComponent;
import app.di3.ComponentRegistry;
import app.di3.ServiceModuleHolder;
import app.di3.ModuleBundle;
import app.download3.DownloadServiceClient;
import events.AppEvent;
import app.messaging.AppboyModule;
import app.di6.ContextHolder;
import app.fragments.FragmentFactory;
import app.fragments.FragmentRouter;
import app.fragments.NavBarTabs;
import app.fragments.RouterDependencies;
import app.fragments.TabNavigationMenu;
import app.fragments.WebPurchaseNavigator;
import app.hotspot.HotspotManager;
import okhttp3.OkHttpClient;
import retrofit2.converter.moshi.MoshiConverterFactory;
import io.piano.android.id.models.TormeRenApi;
import app.issue2.MediaPresenterFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import login.AppToken;
import app.translation.AutoTranslationManager;
import app.navigation.Navigator;
import com.squareup.moshi.Moshi;
import app.newspapers.query.NewspaperQueries;
import onboarding2.StrategyLoader;
import app.params.TrackerParams;
import io.piano.android.id.TormeRen;
import piano.PianoModels;
import piano.PianoRepository;
import pianologin.PianoLoginHandler;
import pianosession.PianoSessionHandler;
import ui.ad.EmptyAdViewFactory;
import com.google.android.gms.common.GoogleApiAvailability;
import app.auth2.FinancialTimesAuthProvider;
import app.auth2.FacebookAuthProvider;
import app.auth2.GoogleLoginProvider;
import app.auth2.LibraryLoginProvider;
import app.auth2.TwitterLoginProvider;
import app.di.AppComponentHolder;
import app.resources.ResourceUpdater;
import app.ixnotor.sync.SyncScheduler;
import app.settings2.AppConfig;
import app.settings2.AppConfigMapper;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.network.ServerConfig;
import catalog.loader.MergeStrategy;
import app.articles.ArticleTextFilter;
import dagger.internal.Preconditions;
import java.util.Objects;
import app.modules.AppContextModule;

public final class AppInitializer {

    /**
     * Static entry point: callers reach the component through companion.getComponent() rather than
     * through an instance.
     */
    public static final ComponentAccessor companion = new ComponentAccessor();
    /**
     * Read by ComponentAccessor. It is not assigned in this class, so until something sets it the
     * accessor yields null.
     */
    public static AppInitializer instance;

    /**
     * Assigned once, near the end of the constructor, after every static holder has been filled.
     */
    public final AppComponentImpl component;

    /**
     * Each call rebuilds the graphs and overwrites every static holder it touches. It also adds
     * another event bus subscriber and more Piano handlers.
     */
    public AppInitializer(Context context, TrackerParams trackerParams) {
        // This same pair is handed to the app and later to AppModule, ModuleBundle and
        // ComponentBuilder, so all of them share one pair of factories.
        ProviderPair networkModule =
                new ProviderPair(new EmptyAdViewFactory(), new EmptyAdViewFactory());

        // Must run first: every following step reads its services and context holders from the
        // returned app.
        PressReaderApp app = PressReaderApp.initialize(context, networkModule);

        AppConfigMapper appConfigMapper = app.configMapperProvider.get();
        // The mapper's subscription to its repository's settings stream is set up before any
        // configuration is read below.
        appConfigMapper.repo.settingsSubject.subscribe(new DispatchingConsumer(appConfigMapper, 7));
        AppConfig appSettings = app.getAppConfiguration();
        ServiceRepository serviceStore = app.getRouter();

        NewspaperQueries catalog = app.getCatalog();
        ServiceReachability serviceReachability = app.getSearch();
        // Another read of the same configuration; this one feeds FragmentFactory together with the
        // book account manager.
        AppConfig deviceInfoProvider = app.getAppConfiguration();

        BookAccountManager issueRepository = app.getClientConfigRepository();
        FragmentFactory fragmentFactory = new FragmentFactory(deviceInfoProvider, issueRepository);

        RouterDependencies deps =
                new RouterDependencies(context, appSettings, serviceStore, catalog, serviceReachability, fragmentFactory);

        FragmentRouter fragmentRouter;
        // First-partner builds get WebPurchaseNavigator, which also takes an AppToken built from
        // the service repository and the network state. Other builds get a plain FragmentRouter.
        if (deps.appConfiguration.appBuild.firstPartnerBuild) {
            Object tokenDefaults = AppToken.DEFAULT;
            fragmentRouter = new WebPurchaseNavigator(
                    deps.context,
                    deps.appConfiguration,
                    new AppToken(deps.serviceManager),
                    deps.networkState,
                    deps.serviceManager,
                    deps.serviceReachability,
                    deps.fragmentFactory);
        } else {
            fragmentRouter = new FragmentRouter(
                    deps.context,
                    deps.appConfiguration,
                    deps.serviceManager,
                    deps.serviceReachability,
                    deps.fragmentFactory);
        }

        // The chosen router is stored on the app's component here and reused below by
        // PageControllerModule, so both refer to one router instance.
        app.appComponent.navigationController = fragmentRouter;

        // Each module left null gets a new AppContextModule, and the resulting catalog component
        // becomes Defaults.Holder.current.
        DepPair catalogBuilder = new DepPair();
        ContextModule catalogCore = app.applicationContextHolder;
        // Throws NullPointerException at once if the app has no context holder, before any graph
        // is built.
        Objects.requireNonNull(catalogCore);
        if (catalogBuilder.defaultModule == null) {
            catalogBuilder.defaultModule = new AppContextModule();
        }
        if (catalogBuilder.cacheModule == null) {
            catalogBuilder.cacheModule = new AppContextModule();
        }
        Defaults.Holder.current =
                Graphs.catalog(catalogCore, catalogBuilder.defaultModule, catalogBuilder.cacheModule);

        AppConfig appConfig = app.getAppConfiguration();
        // The cast throws ClassCastException if the app's navigator is not a FragmentRouter.
        FragmentRouter router2 = (FragmentRouter) app.getNavigator();

        // Same flag as the router choice: first-partner builds get the tab menu, others the nav
        // bar tabs.
        if (appConfig.appBuild.firstPartnerBuild) {
            app.navigationBarController = new TabNavigationMenu(appConfig, router2);
        } else {
            app.navigationBarController = new NavBarTabs(appConfig, router2);
        }

        MediaPresenterFactory navigationController = new MediaPresenterFactory();

        // This is a field on the app itself, separate from the one on app.appComponent that holds
        // the router.
        app.navigationController = navigationController;
        app.downloadServiceClient = new DownloadServiceClient(context);

        // The rich media link extender is only created for first-partner builds; in other builds
        // the field is left as it was.
        if (app.getAppConfiguration().appBuild.firstPartnerBuild) {
            Object tokenDefaults = AppToken.DEFAULT;
            AppToken appToken = new AppToken(app.getRouter());
            app.richMediaLinkExtender =
                    new KymWebLinkExtender(
                            context, appToken, app.getRouter());
        }


        app.adRepository = new AdRepository(
                context,
                app.getAppConfiguration(),
                app.getRouter());

        // Sync is scheduled with the application context, not the context passed to the
        // constructor.
        SyncScheduler.scheduleSync(app.applicationContext);

        // Each construction adds one more ActivityCallback subscriber for AppEvent on the shared
        // bus.
        EventBus.INSTANCE.ofType(AppEvent.class).subscribe(new ActivityCallback(app, 26));

        BookAccountManager clientConfigRepository = app.getClientConfigRepository();

        // Zero is ConnectionResult.SUCCESS, so Google login is offered only where Play services
        // are usable on the device.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            clientConfigRepository.addProvider(new GoogleLoginProvider());
        }

        // TextUtils.isEmpty treats both null and "" as empty. An empty app id string resource
        // therefore leaves Facebook login out; the Twitter check below works the same way.
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            clientConfigRepository.addProvider(new FacebookAuthProvider());
        }

        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            clientConfigRepository.addProvider(new TwitterLoginProvider(context));
        }

        // The library and Financial Times providers are added without any check. Providers go in
        // the order Google, Facebook, Twitter, library, Financial Times.
        clientConfigRepository.addProvider(new LibraryLoginProvider(context));

        clientConfigRepository.addProvider(new FinancialTimesAuthProvider());

        ServiceSubjectRegistry settingsProvider = app.settingsProvider;

        // With no default service, no subscription data is seeded or requested.
        Service service = settingsProvider.serviceStore.getDefaultService();

        // Cached subscription info is pushed at once as a Success into the service's subject.
        // Without it, requestServiceData is asked to fetch the data instead.
        if (service != null) {
            SubscriptionState subscriptionInfo = service.subscriptionInfo;
            if (subscriptionInfo != null) {
                settingsProvider.getOrCreateSubject(service).onNext(new Resource.Success<>(subscriptionInfo, false));
            } else {
                settingsProvider.requestServiceData(service);
            }
        }

        ReaderSettings onboardingSettings = app.getServerConfig();
        boolean experimentEnabled = app.getAppConfiguration().onboardingSettings.onboardingSupported;
        // The onboarding support flag from the configuration is saved under the experiment state
        // key before initOnboardingFlags runs.
        onboardingSettings.statePrefs.edit().putBoolean("show_onboarding_experiment_state", experimentEnabled).apply();
        app.getServerConfig().initOnboardingFlags();

        // apiToken holds the Piano base URL and siteId the client id; the Retrofit base URL and
        // the repository use them in that role.
        String apiToken = PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.pianoClientBaseUrl;
        String siteId = PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.pianoClientId;

        // The Piano client is only built when both its base URL and client id are non-empty.
        // These strings are dereferenced, so a null would throw rather than skip this block.
        if (apiToken.length() > 0 && siteId.length() > 0) {

            PianoRepository repo = TormeRen.client;

            // The repository is created once and kept in TormeRen. A later run reuses it, but
            // the login and session handlers are still added again on each run.
            if (repo == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                // Level NONE makes the interceptor log nothing, although it stays in the client's
                // chain.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                builder.addInterceptor(loggingInterceptor);
                OkHttpClient client = builder.build();

                Moshi.Builder builder2 = new Moshi.Builder();
                // The PianoHeaders adapter is registered so that header models can be converted by
                // this Moshi instance.
                builder2.add(PianoModels.PianoHeaders.DEFAULT);
                Moshi headersClient = builder2.build();

                Retrofit.Builder builder3 = new Retrofit.Builder();
                builder3.client(client);
                // Retrofit rejects a base URL that does not end in "/" with
                // IllegalArgumentException, so the configured Piano URL must have a trailing
                // slash.
                builder3.baseUrl(apiToken);
                // Replies to the API client are read with the same Moshi.
                MoshiConverterFactory authInterceptor = MoshiConverterFactory.create(headersClient);
                builder3.addConverterFactory(authInterceptor);
                TormeRenApi os = builder3.build().create(TormeRenApi.class);
                // The repository gets the generated API, the same Moshi instance and the client
                // id.
                repo = new PianoRepository(os, headersClient, siteId);
                // Stored statically, so the null check above skips this block on later runs.
                TormeRen.client = repo;
            }

            repo.add(new PianoLoginHandler());
            repo.add(new PianoSessionHandler());

        }

        // These values are gathered for the reading component, which also receives the
        // constructor's context as its last argument.
        ReaderSettings userSettings = app.getServerConfig();
        AppConfig appConfiguration = app.getAppConfiguration();
        AutoTranslationManager messageCenter = app.componentRegistry.eventQueueProvider.get();
        CompositeAnalyticsTracker analyticsTracker = app.analyticsTracker;
        HotspotManager mirovikController = app.getNotifications();
        DeviceIdProvider generalInfo = app.generalInfo;
        Navigator navigator = app.getNavigator();
        ServerConfig localStore = app.componentRegistry.networkClientProvider.get();
        ResourceUpdater downloaderH = app.getResourceUpdater();
        AuthorizationManager downloaderHprovider = app.getNetworkInfo();
        ServiceRepository serviceManager = app.getRouter();

        // The reading component is published to AppComponentHolder, where code that uses that
        // holder finds it.
        AppComponentHolder.Holder.component = Graphs.reading(userSettings, appConfiguration, messageCenter,
                analyticsTracker, mirovikController, generalInfo, navigator, localStore, downloaderH, downloaderHprovider,
                serviceManager, context);

        ServiceModuleHolder serviceModule = new ServiceModuleHolder();
        // The analytics config must be present even though this holder does not use it; a null
        // throws NullPointerException here.
        Objects.requireNonNull(app.analyticsConfig);
        ContextModule serviceCore = app.applicationContextHolder;
        Objects.requireNonNull(serviceCore);
        // Missing modules get defaults, AppboyModule and RadioModule, before the service component
        // is built and stored in ComponentRegistry.
        if (serviceModule.preferencesModule == null) {
            serviceModule.preferencesModule = new AppboyModule();
        }
        if (serviceModule.radioModule == null) {
            serviceModule.radioModule = new RadioModule();
        }

        ComponentRegistry.Holder.instance =
                new ServiceComponent(serviceCore, serviceModule.preferencesModule, serviceModule.radioModule);

        ComponentModules moduleBundle = new ComponentModules();
        // appModule is preset here, so only the network and store modules can fall back to
        // defaults below.
        moduleBundle.appModule = new RadioModule();
        ContextModule bundleCore = app.applicationContextHolder;
        Objects.requireNonNull(bundleCore);
        if (moduleBundle.appModule == null) {
            moduleBundle.appModule = new RadioModule();
        }
        if (moduleBundle.networkModule == null) {
            moduleBundle.networkModule = new RadioModule();
        }
        if (moduleBundle.storeModule == null) {
            moduleBundle.storeModule = new AppboyModule();
        }
        // Argument order here is app module, context holder, network module, store module.
        ComponentRoot.ComponentHolder.sharedComponent = Graphs.root(
                moduleBundle.appModule,
                bundleCore,
                moduleBundle.networkModule,
                moduleBundle.storeModule);

        ContextHolder moduleBuilder = new ContextHolder();
        ContextModule featureCore = app.applicationContextHolder;
        Objects.requireNonNull(featureCore);
        if (moduleBuilder.module == null) {
            moduleBuilder.module = new AppContextModule();
        }
        // Publishes the app.di6 component built from the context holder and a new
        // AppContextModule.
        Graphs.publishModules(featureCore, moduleBuilder.module);

        AppModule appModule = new AppModule();
        appModule.networkModule = networkModule;
        ContextModule appCore = app.applicationContextHolder;
        Objects.requireNonNull(appCore);
        appModule.moduleSettings = appCore;
        // The session provider repeats the reading component's services, minus the translation
        // manager and context, as a ServiceDependencies.
        appModule.sessionProvider = new ServiceDependencies(
                app.getServerConfig(),
                app.getAppConfiguration(),
                app.analyticsTracker,
                app.getNotifications(),
                app.generalInfo,
                app.getNavigator(),
                app.componentRegistry.networkClientProvider.get(),
                app.getResourceUpdater(),
                app.getNetworkInfo(),
                app.getRouter());
        if (appModule.appContext == null) {
            appModule.appContext = new ArticleTextFilter();
        }
        // Dagger's checkBuilderRequirement throws IllegalStateException when the module is null.
        // The three required modules are the context holder, the provider pair and the session
        // dependencies.
        Preconditions.checkBuilderRequirement(appModule.moduleSettings, ContextModule.class);
        Preconditions.checkBuilderRequirement(appModule.networkModule, ProviderPair.class);
        Preconditions.checkBuilderRequirement(appModule.sessionProvider, ServiceDependencies.class);
        // Publishes one component instance to two holders.
        Graphs.publishApp(appModule);

        // Shared by the main graph and the final component.
        PageControllerModule pageControllerModule = new PageControllerModule();
        // The router chosen earlier is placed in a module shared by AppComponent2 and the final
        // AppComponentImpl.
        pageControllerModule.navigationController = fragmentRouter;

        ModuleBundle moduleBundle2 = new ModuleBundle();
        GridSpanCalculator localeHolder = app.localeHolder;
        Objects.requireNonNull(localeHolder);
        moduleBundle2.helper = localeHolder;
        ContextModule mainCore = app.applicationContextHolder;
        Objects.requireNonNull(mainCore);
        moduleBundle2.contextModule = mainCore;
        moduleBundle2.optionsProvider = pageControllerModule;
        // profileStore is only checked for null; a missing store stops construction here.
        Objects.requireNonNull(app.profileStore);
        AppContextModule mainDefaultModule = app.analyticsConfig;
        Objects.requireNonNull(mainDefaultModule);
        moduleBundle2.serviceModule = mainDefaultModule;
        moduleBundle2.providerPair = networkModule;
        // The scope module bundles the service repository, device id provider, data store,
        // configuration and server config.
        moduleBundle2.scopeModule = new Dependencies(
                app.getRouter(),
                app.generalInfo,
                app.dataStore,
                app.getAppConfiguration(),
                app.getServerConfig());
        Preconditions.checkBuilderRequirement(moduleBundle2.contextModule, ContextModule.class);
        // Optional modules left null get defaults. Required ones, the context holder, provider
        // pair and scope module, are checked instead and throw if missing.
        if (moduleBundle2.helper == null) {
            moduleBundle2.helper = new GridSpanCalculator();
        }
        if (moduleBundle2.serviceModule == null) {
            moduleBundle2.serviceModule = new AppContextModule();
        }
        Preconditions.checkBuilderRequirement(moduleBundle2.providerPair, ProviderPair.class);
        if (moduleBundle2.optionsProvider == null) {
            moduleBundle2.optionsProvider = new PageControllerModule();
        }
        Preconditions.checkBuilderRequirement(moduleBundle2.scopeModule, Dependencies.class);
        if (moduleBundle2.networkModule == null) {
            moduleBundle2.networkModule = new AppContextModule();
        }
        if (moduleBundle2.cacheModule == null) {
            moduleBundle2.cacheModule = new AppContextModule();
        }
        if (moduleBundle2.radioModule == null) {
            moduleBundle2.radioModule = new RadioModule();
        }
        if (moduleBundle2.preferencesModule == null) {
            moduleBundle2.preferencesModule = new AppboyModule();
        }
        // Published to Locator2 for code that reaches AppComponent2 through that holder.
        Locator2.component = new AppComponent2(moduleBundle2.contextModule, moduleBundle2.helper, moduleBundle2.serviceModule, moduleBundle2.providerPair, moduleBundle2.optionsProvider, moduleBundle2.scopeModule, moduleBundle2.networkModule, moduleBundle2.cacheModule, moduleBundle2.radioModule, moduleBundle2.preferencesModule);

        // Same pattern as the bundle above, but the result goes into this object's own component
        // field rather than a static holder.
        ComponentBuilder builder = new ComponentBuilder();
        GridSpanCalculator builderLocaleHolder = app.localeHolder;
        Objects.requireNonNull(builderLocaleHolder);
        builder.localeHolder = builderLocaleHolder;
        ContextModule builderCore = app.applicationContextHolder;
        Objects.requireNonNull(builderCore);
        builder.coreComponent = builderCore;
        builder.pageControllerModule = pageControllerModule;
        Objects.requireNonNull(app.profileStore);
        builder.providerPair = networkModule;
        AppContextModule builderDefaultModule = app.analyticsConfig;
        Objects.requireNonNull(builderDefaultModule);
        builder.defaultModule = builderDefaultModule;
        ReaderSettings userSettings2 = app.getServerConfig();
        BookAccountManager clientConfigRepository2 = app.getClientConfigRepository();
        AppConfig appConfiguration2 = app.getAppConfiguration();
        HotspotManager notifications = app.getNotifications();
        DeviceIdProvider generalInfo2 = app.generalInfo;
        ResourceUpdater downloaderH2 = app.getResourceUpdater();
        AuthorizationManager downloaderHprovider2 = app.getNetworkInfo();
        ServiceRepository serviceManager2 = app.getRouter();
        // The dependencies are read again from the app at this point, so they match what the
        // earlier graphs received only if the app's getters return the same objects.
        builder.dependencies = new AppDependencies(userSettings2, appConfiguration2, notifications, generalInfo2, downloaderH2, downloaderHprovider2, serviceManager2, clientConfigRepository2);
        if (builder.localeHolder == null) {
            builder.localeHolder = new GridSpanCalculator();
        }
        if (builder.defaultModule == null) {
            builder.defaultModule = new AppContextModule();
        }
        Preconditions.checkBuilderRequirement(builder.providerPair, ProviderPair.class);
        Preconditions.checkBuilderRequirement(builder.coreComponent, ContextModule.class);
        if (builder.pageControllerModule == null) {
            builder.pageControllerModule = new PageControllerModule();
        }
        if (builder.cacheModule == null) {
            builder.cacheModule = new AppContextModule();
        }
        if (builder.radioModule == null) {
            // Unlike the other builders, the radio slot here defaults to an AppContextModule.
            builder.radioModule = new AppContextModule();
        }
        // The dependencies bundle is the last required item; without it the component is not
        // created.
        Preconditions.checkBuilderRequirement(builder.dependencies, AppDependencies.class);
        component = new AppComponentImpl(builder.localeHolder, builder.defaultModule, builder.providerPair, builder.coreComponent, builder.pageControllerModule, builder.cacheModule, builder.radioModule, builder.dependencies);

        // Trackers are added only after every graph exists. Each configuration from trackerParams
        // goes to the shared analytics tracker, in the order getTrackers returns them.
        for (ConfigSource configSource : trackerParams.getTrackers()) {
            app.analyticsTracker.addTracker(configSource.getConfiguration());
        }
    }

    /**
     * Lets callers read the component through the static instance field without holding an
     * AppInitializer.
     */
    public static final class ComponentAccessor {
        public final ComponentHolder getComponent() {
            AppInitializer appInitializer = AppInitializer.instance;
            // Returns null whenever instance has not been assigned.
            return appInitializer != null ? appInitializer.component : null;
        }
    }

    /** Builds the components whose packages the constructor's local {@code app} hides. */
    static final class Graphs {
        /**
         * Wraps the context holder and its two modules in the app.inject component used as
         * Defaults.Holder.current.
         */
        static app.inject.AppComponent catalog(ContextModule core, AppContextModule defaultModule, AppContextModule cacheModule) {
            return new app.inject.AppComponent(core, defaultModule, cacheModule);
        }

        /**
         * Packs the twelve values into app.di.AppDependencies in the same order and builds the
         * reading component from it.
         */
        static app.di.AppComponent reading(ReaderSettings settings, AppConfig config, AutoTranslationManager translations,
                CompositeAnalyticsTracker tracker, HotspotManager hotspots, DeviceIdProvider generalInfo, Navigator navigator,
                ServerConfig serverConfig, ResourceUpdater resources, AuthorizationManager authorization,
                ServiceRepository services, Context context) {
            return new app.di.AppComponent(new app.di.AppDependencies(settings, config, translations, tracker, hotspots,
                    generalInfo, navigator, serverConfig, resources, authorization, services, context));
        }

        /**
         * Argument order is kept as given: app module, context holder, network module, store
         * module.
         */
        static app.di2.AppComponent root(RadioModule appModule, ContextModule core, RadioModule networkModule, AppboyModule storeModule) {
            return new app.di2.AppComponent(appModule, core, networkModule, storeModule);
        }

        /**
         * Builds the component and stores it in the app.di6 holder; it returns nothing.
         */
        static void publishModules(ContextModule core, AppContextModule module) {
            app.di6.AppComponent.ComponentHolder.component = new app.di6.AppComponentImpl(core, module);
        }

        static void publishApp(app.di4.AppModule module) {
            app.di4.AppComponentImpl component = new app.di4.AppComponentImpl(module.appContext, module.moduleSettings, module.networkModule, module.sessionProvider);
            app.di4.AppComponent.ComponentHolder.component = component;
            // The same instance also serves as the reading component's companion instance, so both
            // holders refer to one object.
            reading.ReadingComponent.Companion.instance = component;
        }
    }

}
