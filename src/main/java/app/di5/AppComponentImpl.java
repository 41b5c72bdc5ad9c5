/*
 * Builds the application's dependency graph by hand in the constructor. Each field holds a
 * provider or factory made from the modules and from providers assigned earlier, so the assignment
 * order is the dependency order: moving a line above something it uses would pass a still-null
 * field. Providers wrapped by DoubleCheck hold one shared instance, while plain factories are
 * passed on unwrapped. Eight view-model factories are then gathered into a map keyed by class
 * behind factoryProvider. The three overridden ComponentHolder methods read the stored modules and
 * providers only when called.
 */
package app.di5;

import app.ads.AdRepository;
import app.api.DelegatingProvider;
import app.authorization.ui.AccountViewModelFactory;
import app.books.BookAccountManager;
import app.books.ServiceSubjectRegistry;
import app.catalog.CatalogServiceProvider;
import app.catalog3.SubscriptionBundleManager;
import app.connection.ContextHolder;
import app.connection.ProviderFactory;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.di3.AppFactory;
import app.di3.BindingProvider;
import app.di3.ContextModule;
import app.di3.DataSourceProvider;
import app.di3.MixedFactory;
import app.di3.PageControllerModule;
import app.di3.ProviderFactory2;
import app.di3.ProviderFactory3;
import app.di3.ProviderPair;
import app.di3.ProvidersFactory;
import app.di3.MapViewModelFactory;
import app.di3.RadioFactory;
import app.di3.ServiceProvider;
import app.download2.MyLibraryCatalog;
import re.SubscriptionsCacheDataSource;
import app.cache.ResponseCache;
import app.hub.HubViewModel;
import app.info.GeneralAppInfo;
import app.library3.PublicationsViewModel;
import app.network.NetworkClient;
import app.network.ServerConfig;
import app.params.SplashViewModel;
import app.payment.PaymentViewModel;
import app.payment.PaymentViewModelFactory;
import app.purchase.ProfileRepository;
import app.purchase.ProfileRepositoryFactory;
import app.purchase.SubscriptionRepository;
import reading.viewmodel.CollectionViewModel;
import app.registration.AccountStatusParser;
import app.registration.AccountStatusProvider;
import app.registration.EntityParser;
import app.registration.EntityParserProvider;
import app.registration.RegistrationConfigParser;
import app.registration.RegistrationConfigProvider;
import app.registration.SettingsParser;
import app.registration.SettingsParserProvider;
import app.resources.ResourceUpdater;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import catalog.issues.BundleViewModel;
import catalog.issues.ViewModelFactory;
import collections.CollectionsViewModel;
import app.runtime.GridSpanCalculator;
import login2.StartupViewModel;
import mylibrary.MyLibraryViewModel;
import purchase.GeneralPurchaseRequestHolder;
import purchase.PurchaseRequestHolder;
import purchase.PurchaseUploader;
import ui.ad.AdViewFactory;
import app.modules.AppContextModule;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

/**
 * Every provider field is public and non-final, but the shown code assigns each one once, in the
 * constructor.
 */
public final class AppComponentImpl implements ComponentHolder {

    public final AppContextModule appContext;
    public final PageControllerModule pageControllerModule;
    /**
     * Kept so that adRepository can obtain a context from it on every call instead of at
     * construction.
     */
    public final ContextModule contextModule;
    public final ProviderPair providerPair;
    public Provider<AppConfig> appConfigProvider;
    public Provider<ReaderSettings> readerSettingsProvider;
    public Provider<ServiceRepository> serviceRepositoryProvider;
    public app.events.ProviderFactory accountManager;
    public ProvidersFactory dispatcher;
    public Provider<DeviceIdProvider> deviceIdProvider;
    public Provider<GeneralAppInfo> generalAppInfoProvider;
    public Provider<ServerConfig> serverConfigProvider;
    public Provider<NetworkClient> networkClientProvider;
    public AccountViewModelFactory networkModule;
    public BindingProvider navigationModule;
    public ProviderFactory viewModelFactory;
    public Provider<PurchaseRequestHolder> purchaseRequestHolderProvider;
    public Provider<SubscriptionsCacheDataSource> eventBusProvider;
    public app.providers.ProviderFactory dialogModule;
    public Provider<EntityParser> entityParserProvider;
    public Provider<SubscriptionRepository> subscriptionRepositoryProvider;
    public Provider<GeneralPurchaseRequestHolder> generalPurchaseRequestHolderProvider;
    public Provider<ResponseCache> observerProvider;
    public Provider<AccountStatusParser> accountStatusParserProvider;
    public Provider<RegistrationConfigParser> registrationConfigParserProvider;
    public Provider<SettingsParser> settingsParserProvider;
    public Provider<ProfileRepository> profileRepositoryProvider;
    public RadioFactory networkHelper;
    public Provider<PurchaseUploader> loggerProvider;
    public Provider<ResourceProvider> resourceProvider;
    public PaymentViewModelFactory toolbarController;
    public app.analytics2.ProviderFactory notificationManager;
    public DelegatingProvider downloadManager;
    public DelegatingProvider syncManager;
    public com.evsanor.pressreader.android.core.analytics.customprofiles.ProviderFactory profileManager;
    public Provider<ServiceSubjectRegistry> libraryProvider;
    public Provider<SubscriptionBundleManager> searchProvider;
    public ViewModelFactory eventDispatcher;
    public Provider<BookAccountManager> bookmarkProvider;
    public app.session.ServiceFactory pushManager;
    public MapProviderFactory injectorMap;
    public Provider<MapViewModelFactory> factoryProvider;
    public Provider<ResourceUpdater> uiProvider;
    public Provider<MyLibraryCatalog> libraryCatalogProvider;
    public Provider<ContextHolder> popupProvider;

    /**
     * The three AppContextModule arguments feed different bindings: opensShareIntents is stored as
     * appContext, activity backs navigationModule and networkHelper, and streakHealthTimeline
     * backs resourceProvider and popupProvider.
     */
    public AppComponentImpl(
        GridSpanCalculator installs_openedBrowser,
        AppContextModule opensShareIntents,
        ProviderPair millS,
        ContextModule connectivity,
        PageControllerModule previewEducationTooltipShown,
        AppContextModule activity,
        AppContextModule streakHealthTimeline,
        AppDependencies arity) {

        pageControllerModule = previewEducationTooltipShown;
        appContext = opensShareIntents;
        providerPair = millS;
        contextModule = connectivity;

        // Providers wrapped by DoubleCheck.provider are created once and reused; the others build a new object
        // on every get.
        appConfigProvider = DoubleCheck.provider(new app.di3.ServiceFactory(arity, 1));
        readerSettingsProvider = DoubleCheck.provider(new ProviderFactory3(arity, 1));
        serviceRepositoryProvider = DoubleCheck.provider(new BindingProvider(arity, 3));

        // Not wrapped in DoubleCheck, and it needs the three singletons assigned just above, so it
        // has to follow them.
        accountManager = new app.events.ProviderFactory(appConfigProvider, readerSettingsProvider, serviceRepositoryProvider, 2);

        // The dispatcher is passed to many later bindings, so it is created before any of them.
        dispatcher = ProvidersFactory.create(connectivity);
        deviceIdProvider = DoubleCheck.provider(new ServiceProvider(arity, 3));
        generalAppInfoProvider = DoubleCheck.provider(ServiceProvider.ofApplication(connectivity));

        serverConfigProvider = DoubleCheck
            .provider(AppFactory.create(connectivity, dispatcher));

        // Takes generalAppInfoProvider and serverConfigProvider, so this line has to come after
        // both are assigned.
        networkClientProvider = DoubleCheck
            .provider(new app.di3.ProviderFactory(connectivity, dispatcher, generalAppInfoProvider, serverConfigProvider));

        networkModule =
            new AccountViewModelFactory(connectivity, appConfigProvider, dispatcher, deviceIdProvider, networkClientProvider);

        navigationModule = BindingProvider.create(activity);

        // Combines networkModule and navigationModule, which is why both are built first.
        viewModelFactory = new ProviderFactory(connectivity, networkModule, navigationModule);

        purchaseRequestHolderProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forPurchaseRequestHolder(networkClientProvider));
        // The constructor reference acts as the Provider, and DoubleCheck turns it into one shared
        // SubscriptionsCacheDataSource.
        eventBusProvider = DoubleCheck.provider((Provider<SubscriptionsCacheDataSource>) SubscriptionsCacheDataSource::new);
        dialogModule = app.providers.ProviderFactory.ofServiceManager(
            installs_openedBrowser,
            serviceRepositoryProvider);
        entityParserProvider = DoubleCheck.provider(EntityParserProvider.Holder.instance);

        // Combines five earlier providers: purchase requests, the cache source, dialogModule, the
        // entity parser and AppConfig.
        subscriptionRepositoryProvider = DoubleCheck
            .provider(app.connection.ServiceFactory.forSubscriptionRepository(purchaseRequestHolderProvider, eventBusProvider, dialogModule, entityParserProvider, appConfigProvider));

        generalPurchaseRequestHolderProvider = DoubleCheck.provider(app.connection.ServiceFactory2.purchaseFactory(networkClientProvider, generalAppInfoProvider));
        observerProvider = DoubleCheck.provider((Provider<ResponseCache>) ResponseCache::new);
        accountStatusParserProvider = DoubleCheck.provider(AccountStatusProvider.Holder.instance);
        registrationConfigParserProvider = DoubleCheck.provider(RegistrationConfigProvider.Holder.instance);
        settingsParserProvider = DoubleCheck.provider(SettingsParserProvider.Holder.instance);

        // Needs the purchase request holder, the response cache and all three registration parsers
        // assigned above.
        profileRepositoryProvider = DoubleCheck.provider(ProfileRepositoryFactory.create(generalPurchaseRequestHolderProvider, observerProvider, accountStatusParserProvider, registrationConfigParserProvider, settingsParserProvider));
        networkHelper = RadioFactory.create(activity, dispatcher);
        loggerProvider = DoubleCheck.provider(new CatalogServiceProvider(networkClientProvider, 2));

        // One shared resource provider. toolbarController, eventDispatcher and the four factories
        // below all receive this same instance.
        resourceProvider =
            DoubleCheck.provider(app.providers.ProviderFactory.ofContext(streakHealthTimeline, dispatcher));

        // Left unwrapped and registered in the map under PaymentViewModel, so it is not cached
        // here.
        toolbarController = new PaymentViewModelFactory(
            viewModelFactory,
            subscriptionRepositoryProvider,
            profileRepositoryProvider,
            networkHelper,
            dialogModule,
            appConfigProvider,
            loggerProvider,
            resourceProvider,
            readerSettingsProvider);

        notificationManager = new app.analytics2.ProviderFactory(resourceProvider, 3);
        // downloadManager and syncManager are the same class over the same resourceProvider and
        // differ only in the trailing integer argument.
        downloadManager = new DelegatingProvider(resourceProvider, 2);
        syncManager = new DelegatingProvider(resourceProvider, 1);
        profileManager = new com.evsanor.pressreader.android.core.analytics.customprofiles.ProviderFactory(resourceProvider, 3);

        // Must be assigned before searchProvider, which wraps it.
        libraryProvider = DoubleCheck
            .provider(new app.events.ProviderFactory(connectivity, dispatcher, serviceRepositoryProvider));

        searchProvider = DoubleCheck.provider(app.catalog3.ServiceFactory
            .ofSubscriptionManager(dispatcher, libraryProvider));

        // Takes the same nine dependencies as toolbarController plus searchProvider, in a
        // different order.
        eventDispatcher = new ViewModelFactory(
            searchProvider,
            resourceProvider,
            viewModelFactory,
            subscriptionRepositoryProvider,
            profileRepositoryProvider,
            networkHelper,
            dialogModule,
            appConfigProvider,
            loggerProvider,
            readerSettingsProvider);

        bookmarkProvider = DoubleCheck.provider(new ProviderFactory2(arity, 4));
        pushManager = new app.session.ServiceFactory(
            bookmarkProvider,
            serviceRepositoryProvider,
            deviceIdProvider,
            1);

        // View model factories keyed by view model class.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(8);
        // None of the eight values is wrapped in DoubleCheck, so the map does not cache what they
        // produce.
        mapBuilder.put(SplashViewModel.class, accountManager);
        mapBuilder.put(PaymentViewModel.class, toolbarController);
        mapBuilder.put(PublicationsViewModel.class, notificationManager);
        mapBuilder.put(HubViewModel.class, downloadManager);
        mapBuilder.put(CollectionViewModel.class, syncManager);
        mapBuilder.put(CollectionsViewModel.class, profileManager);
        mapBuilder.put(BundleViewModel.class, eventDispatcher);
        mapBuilder.put(StartupViewModel.class, pushManager);
        // Built only after all eight factories exist, because each put stores the current field
        // value.
        injectorMap = mapBuilder.build();

        factoryProvider = DoubleCheck.provider(app.analytics2.ServiceFactory.ofMapStore(
            injectorMap));

        uiProvider = DoubleCheck.provider(new DataSourceProvider(arity, 2));
        // A plain lambda, so every get calls getStorage anew at that moment. The app instance has
        // to exist when myLibraryViewModel runs, not when this component is built.
        libraryCatalogProvider = () -> app.di3.PressReaderApp.getInstance().getStorage();

        popupProvider =
            DoubleCheck.provider(new RadioFactory(streakHealthTimeline, dispatcher, 0));
    }

    @Override
    public AdViewFactory adViewFactory() {
        // appConfigProvider is a DoubleCheck singleton, so each call makes its selection from the
        // same AppConfig object.
        return MixedFactory.selectProvider(providerPair, appConfigProvider.get());
    }

    @Override
    public AdRepository adRepository() {
        // A new AdRepository is built on every call. The context is fetched from contextModule
        // each time, while the config and repository are shared singletons.
        return new AdRepository(
            ProvidersFactory.provideContext(contextModule),
            appConfigProvider.get(),
            serviceRepositoryProvider.get());
    }

    @Override
    public MyLibraryViewModel myLibraryViewModel() {
        // Builds a new view model per call around the storage returned at that moment.
        return new MyLibraryViewModel(libraryCatalogProvider.get(), serviceRepositoryProvider.get());
    }
}
