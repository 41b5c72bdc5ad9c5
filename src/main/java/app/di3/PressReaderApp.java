/*
 * Application-wide container. Its constructor does one-time process setup: logging, crash and
 * RxJava error handling, storage and connectivity receivers, the server URL table, a TLS provider
 * check and event-bus subscriptions. It then builds a FeatureComponent and copies eager instances
 * and DoubleCheck-lazy wrappers from its providers into fields. initialize keeps one synchronized
 * static instance and runs StartupTasks once, and the getters return those fields or resolve the
 * lazies. A separate AppComponent is built from its own modules and stored statically in
 * BundleUtils, while presenters and sessions are assembled per activity from the shared
 * dependencies.
 */
package app.di3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.security.ProviderInstaller;
import ui.ad.EmptyAdViewFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.articles.ArticleTextFilter;
import app.runtime.GridSpanCalculator;
import storage.CountryQueries;
import storage.PublicationCategoryQueries;
import app.auth.AuthorizationManager;
import app.books.BookAccountManager;
import app.books.ServiceSubjectRegistry;
import bus.EventBus;
import app.callbacks.ErrorConsumer;
import app.callbacks.SessionActivity;
import app.catalog.CatalogCache;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsManager;
import app.connection.DatabaseHelper;
import app.connection.NetworkChangeReceiver;
import app.connection.NetworkUtils;
import app.connection.OrderHelper;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.connection.StartupTasks;
import app.connection.StorageStateReceiver;
import app.connection.StorageUtils;
import app.connection.UserNotification;
import app.ads.AdRepository;
import app.analytics.SwitchConsumer;
import app.display.AppUtils;
import app.download3.DownloadControl;
import app.download3.DownloadServiceClient;
import app.drm.RichMediaLinkExtender;
import app.hotspot.HotspotManager;
import app.issue.IssueOpener;
import app.download2.MyLibraryCatalog;
import app.reading.article.ImagePicker;
import app.logging.FileLogTree;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.navigation.NavigationBarController;
import app.navigation.Navigator;
import app.newspapers.query.NewspaperQueries;
import app.offline.CollectionCache;
import app.encoding.DataMatrixEncoder;
import app.purchase.ProfileRepository;
import app.resources.ResourceUpdater;
import app.modules.AppContextModule;
import search2.SearchDatabase;
import app.api.ServiceRequest;
import app.settings2.AppConfig;
import app.settings2.AppConfigMapper;
import app.info.AppInfoSource;
import app.settings2.DeviceIdProvider;
import app.info.GeneralAppInfo;
import app.settings2.ReaderSettings;
import catalog.loader.MergeStrategy;
import catalog.loader.StrategyCatalogSource;
import reading.analytics.StatsSubmitter;
import repository.NewspaperRepository;
import app.analytics2.CompositeAnalyticsTracker;
import app.translation.AutoTranslationPresenter;
import util.BundleUtils;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import javax.net.ssl.SSLContext;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import timber.log.Timber;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.Lazy;

public final class PressReaderApp {

  /**
   * Shared container, written only by initialize and read by getInstance, which returns null until
   * initialize has run. The annotation only silences the StaticFieldLeak lint warning for this
   * static field, which reaches a Context through applicationContext.
   */
  @SuppressLint("StaticFieldLeak")
  public static PressReaderApp instance;

  public CatalogCache catalogCache;
  public NavigationBarController navigationBarController;
  public DownloadControl downloadControl;
  public androidx.activity.k_2 navigationController;
  /**
   * Raw list of catalog sources. When the constructor returns it holds one StrategyCatalogSource
   * that uses the Merge strategy, added as the constructor's last step.
   */
  public ArrayList accountSettingsMigrations = new ArrayList<>();
  public ContextModule applicationContextHolder;
  public ArticleTextFilter profileStore;
  public GridSpanCalculator localeHolder;
  public PageControllerModule appComponent;
  public AppContextModule analyticsConfig;
  public ProviderPair componentFactory;
  public FeatureComponent componentRegistry;
  public Context applicationContext;
  /**
   * Each Lazy field is a DoubleCheck wrapper set in the constructor. Its first get() asks the
   * component provider, and later calls return that same object.
   */
  public Lazy<ReaderSettings> configProvider;
  public DatabaseHelper dataStore;
  public Lazy<MyLibraryCatalog> featureFlags;
  public Lazy<ResourceUpdater> storageProvider;
  public Lazy<UserNotification> serviceRegistry;
  public Lazy<AppConfig> analyticsProvider;
  /**
   * Created together with the container and returned as is by their getters, unlike the objects
   * supplied by the component.
   */
  public final CountryQueries countryQueries = new CountryQueries();
  public final PublicationCategoryQueries publicationCategoryQueries = new PublicationCategoryQueries();
  public Lazy<NewspaperQueries> catalogProvider;
  public Lazy<SearchDatabase> userProvider;
  public CompositeAnalyticsTracker analyticsTracker;
  public FirebaseCrashlytics sessionProvider;
  public Lazy<AnalyticsManager> profileProvider;
  public Lazy<StatsSubmitter> deviceProvider;
  public Lazy<HotspotManager> notificationProvider;
  public AutoTranslationPresenter cacheManager;
  public DeviceIdProvider generalInfo;
  public Lazy<ServiceRepository> fileStorageProvider;
  public Lazy<ServiceReachability> dataProvider;
  public Lazy<AuthorizationManager> purchaseProvider;
  public CollectionCache subscriptionProvider;
  public Lazy<ProfileRepository> searchProvider;
  public Lazy<ImagePicker> licenseProvider;
  public ServiceSubjectRegistry settingsProvider;
  public Lazy<BookAccountManager> issueProvider;
  public Lazy<AppInfoSource> appInfoProvider;
  public Lazy<GeneralAppInfo> deviceInfoProvider;
  public Lazy<AuthorizationManager> featureProvider;
  public Lazy<AppConfigMapper> configMapperProvider;
  public AdRepository adRepository;
  public DownloadServiceClient downloadServiceClient;
  public RichMediaLinkExtender richMediaLinkExtender;
  public final AppState appState = new AppState();
  public final SyncSettings syncSettings = new SyncSettings();

  /**
   * Runs process-wide setup before building the dependency graph. The Timber tree is planted first
   * so the later steps, such as failed receiver registration and TLS probing, can log.
   */
  public PressReaderApp(Context context, ProviderPair componentFactory) {
      Timber.Forest.plant(new FileLogTree(context));

      // The previous default handler is captured so CrashReporter can reinstall it when a crash
      // arrives.
      Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(defaultHandler));
      // RxJava errors that cannot be delivered to any subscriber go to this shared consumer
      // instead of RxJava's default handling.
      io.reactivex.plugins.RxJavaPlugins.setErrorHandler(SwitchConsumer.LOG_RX_ERROR);

      // the app name comes from the package name on smart edition builds
      String packageName = context.getPackageName();
      // Splits on every dot with no limit. For a smart-edition package such as com.example.paper
      // the third segment, paper, becomes the name; for a two-segment package a.b the last
      // segment, b, is used; all other builds use Newsstand.
      List list = StringsKt.split(packageName, new String[]{"."}, false, 0);
      boolean smartEdition = context.getResources().getBoolean(com.evsanor.ledevoirandroid.R.bool.smart_edition);
      String appName;
      if (smartEdition && list.size() > 2) {
          appName = (String) list.get(2);
      } else if (smartEdition) {
          appName = (String) CollectionsKt.last(list);
      } else {
          appName = "Newsstand";
      }
      // Must be set before the preferences file and storage directory below, because both are
      // named after it.
      AppConfig.databaseName = appName;

      BundleUtils.getMainHandler();

      // Media mount broadcasts carry file: data URIs, so the filter needs the file scheme or it
      // would never match them.
      StorageUtils.appContext = context;
      StorageUtils.receiver = new StorageStateReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.MEDIA_MOUNTED");
      filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
      filter.addDataScheme("file");
      // A registration failure is only logged at debug level under the DataStorage tag, and the
      // storage state is still read right after.
      try {
          context.registerReceiver(StorageUtils.receiver, filter);
      } catch (Exception e) {
          Timber.Forest logger = Timber.Forest;
          logger.tag("DataStorage");
          logger.d(e);
      }
      StorageUtils.updateStorageState();
      StorageUtils.dataDirName = AppConfig.databaseName;

      AppUtils.initDisplayMetrics(context);

      // A fresh subject replaces any earlier one. The cached connection flag starts from the
      // offline_mode resource, not from a live check.
      NetworkUtils.connectedSubject = PublishSubject.create();
      NetworkUtils.connectedCached = context.getResources().getBoolean(com.evsanor.ledevoirandroid.R.bool.offline_mode);
      NetworkUtils.appContext = context;
      IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      context.registerReceiver(new NetworkChangeReceiver(), connectivityFilter);

      // The Productive key maps to the path from resources, and three fixed test keys map to
      // service paths. serverKey stays Productive unless the debug_mode preference is true, in
      // which case the stored debug_mode.server_mode value is used, which itself defaults to
      // Productive.
      HashMap<String, String> serverPaths = ServiceRequest.serverUrls;
      serverPaths.put("Productive", context.getString(com.evsanor.ledevoirandroid.R.string.server_path));
      serverPaths.put("test/dq", "test/dq/services");
      serverPaths.put("test/devuser", "test/devuser-dq/services");
      serverPaths.put("test/qa", "test/qa/services");
      ServiceRequest.serverKey = "Productive";
      // Mode 0 is MODE_PRIVATE.
      SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.databaseName, 0);
      if (sharedPreferences.getBoolean("debug_mode", false)) {
          ServiceRequest.serverKey = sharedPreferences.getString("debug_mode.server_mode", "Productive");
      }

      // install a security provider when TLS is not available
      try {
          // Only checks whether a TLS SSLContext exists, and the result is discarded. If it is
          // missing, Google Play services' ProviderInstaller is asked to install a provider; if
          // that also fails, a warning is logged and startup carries on.
          SSLContext.getInstance("TLS");
      } catch (NoSuchAlgorithmException e) {
          Timber.e(e);
          try {
              ProviderInstaller.installIfNeeded(context);
          } catch (Exception e2) {
              Timber.Forest logger = Timber.Forest;
              logger.tag("ProviderInstaller");
              logger.w(e2);
          }
      }

      // Both bus subscriptions go into the static CatalogCache.subscriptions so they can be
      // disposed together. ServicePair events reach ErrorConsumer.updateToken and ServiceFlag
      // events reach REMOVE_CATALOG.
      CompositeDisposable disposables = CatalogCache.subscriptions;
      Flowable servicePairs = EventBus.defaultBus.ofType(ServicePair.class);
      // Despite the variable name, events are delivered on the computation scheduler, not
      // Schedulers.io().
      Scheduler io = Schedulers.computation();
      disposables.add(servicePairs.observeOn(io).subscribe(ErrorConsumer.updateToken));
      disposables.add(EventBus.defaultBus.ofType(ServiceFlag.class).observeOn(io).subscribe(SwitchConsumer.REMOVE_CATALOG));

      // The module instances are kept in fields so the same objects feed both the feature
      // component builder and the later ModuleHolder checks.
      ContextModule contextModule = applicationContextHolder = new ContextModule(context);
      profileStore = new ArticleTextFilter();
      localeHolder = new GridSpanCalculator();
      PageControllerModule pageControllerModule = new PageControllerModule();
      appComponent = pageControllerModule;
      analyticsConfig = new AppContextModule();

      this.componentFactory = componentFactory;

      FeatureComponentBuilder builder = new FeatureComponentBuilder();
      builder.contextModule = contextModule;
      // Each value was just taken from a non-null object, so these checks pass and the null
      // fallbacks below do not fire on this path. Only a null componentFactory argument stops
      // construction here, with a NullPointerException.
      Objects.requireNonNull(pageControllerModule);
      builder.pageControllerModule = pageControllerModule;
      ArticleTextFilter articleTextFilter = profileStore;
      Objects.requireNonNull(articleTextFilter);
      builder.articleTextFilter = articleTextFilter;
      GridSpanCalculator locale = localeHolder;
      Objects.requireNonNull(locale);
      builder.localeHolder = locale;
      ProviderPair pair = this.componentFactory;
      Objects.requireNonNull(pair);
      builder.componentFactory = pair;
      // checkBuilderRequirement throws IllegalStateException when a required module is missing,
      // while the optional modules get fresh defaults.
      Preconditions.checkBuilderRequirement(builder.contextModule, ContextModule.class);
      if (builder.localeHolder == null) {
          builder.localeHolder = new GridSpanCalculator();
      }
      if (builder.pageControllerModule == null) {
          builder.pageControllerModule = new PageControllerModule();
      }
      Preconditions.checkBuilderRequirement(builder.componentFactory, ProviderPair.class);
      if (builder.articleTextFilter == null) {
          builder.articleTextFilter = new ArticleTextFilter();
      }

      ContextModule builtContextModule;
      FeatureComponent component = new FeatureComponent(
              builtContextModule = builder.contextModule,
              builder.localeHolder,
              builder.pageControllerModule,
              builder.componentFactory,
              builder.articleTextFilter
      );
      componentRegistry = component;

      // Objects read with get() here are created while the container is being built. The
      // DoubleCheck.lazy ones are created on first use.
      this.applicationContext = ProvidersFactory.provideContext(builtContextModule);
      this.configProvider = DoubleCheck.lazy(component.readerSettingsProvider);
      this.dataStore = component.databaseHelperProvider.get();
      this.featureFlags = DoubleCheck.lazy(component.libraryStateProvider);
      this.storageProvider = DoubleCheck.lazy(component.deviceRegistryProvider);
      this.serviceRegistry = DoubleCheck.lazy(component.connectionMonitorProvider);
      this.analyticsProvider = DoubleCheck.lazy(component.appConfigProvider);
      this.catalogProvider = DoubleCheck.lazy(component.newspaperQueriesProvider);
      this.userProvider = DoubleCheck.lazy(component.storageMonitorProvider);
      this.analyticsTracker = component.trackerProvider.get();
      this.sessionProvider = component.ratingProvider.get();
      this.profileProvider = DoubleCheck.lazy(component.customProfilesProvider);
      this.deviceProvider = DoubleCheck.lazy(component.downloadQueueProvider);
      this.notificationProvider = DoubleCheck.lazy(component.bookmarkStoreProvider);
      this.cacheManager = component.eventSenderProvider.get();
      this.generalInfo = component.deviceIdProvider.get();
      this.fileStorageProvider = DoubleCheck.lazy(component.serviceRepositoryProvider);
      this.dataProvider = DoubleCheck.lazy(component.reachabilityProvider);
      // Same provider as featureProvider, but each of the two fields has its own Lazy wrapper.
      this.purchaseProvider = DoubleCheck.lazy(component.authorizationManagerProvider);
      this.subscriptionProvider = component.paywallProvider.get();
      this.searchProvider = DoubleCheck.lazy(component.viewerStateProvider);
      this.licenseProvider = DoubleCheck.lazy(component.imagePickerProvider);
      this.settingsProvider = component.bookCacheProvider.get();
      this.issueProvider = DoubleCheck.lazy(component.accountManagerProvider);
      this.appInfoProvider = DoubleCheck.lazy(component.cookieProvider);
      // ServiceProvider kind 1 reads PressReaderApp.getInstance(), which is still null during this
      // constructor. This wrapper must therefore stay unresolved until initialize has stored the
      // instance.
      this.deviceInfoProvider = DoubleCheck.lazy(ServiceProvider.ofApplication(component.contextModule));
      this.featureProvider = DoubleCheck.lazy(component.authorizationManagerProvider);
      this.configMapperProvider = DoubleCheck.lazy(component.settingsSyncProvider);

      // The app component gets its own data and service modules, not the instances held by
      // this container.
      ModuleHolder module = new ModuleHolder();
      // These null checks only confirm that the container's modules are set; of them, only the
      // context module is handed to the ModuleHolder.
      Objects.requireNonNull(localeHolder);
      ContextModule holderContextModule = applicationContextHolder;
      Objects.requireNonNull(holderContextModule);
      module.contextModule = holderContextModule;
      Objects.requireNonNull(appComponent);
      Objects.requireNonNull(profileStore);
      Objects.requireNonNull(analyticsConfig);
      Objects.requireNonNull(this.componentFactory);
      Preconditions.checkBuilderRequirement(module.contextModule, ContextModule.class);
      if (module.dataModule == null) {
          module.dataModule = new DataMatrixEncoder();
      }
      if (module.serviceModule == null) {
          module.serviceModule = new AppContextModule();
      }

      // Stored statically, so each container built replaces the component.
      BundleUtils.component = new AppComponent(
              module.contextModule,
              module.dataModule,
              module.serviceModule
      );

      accountSettingsMigrations.add(new StrategyCatalogSource(MergeStrategy.Merge));
  }

  /**
   * Synchronized on the class. The first call builds the container, stores it and then runs
   * StartupTasks with it, so startup code can already reach getInstance. Later calls ignore both
   * arguments and return the stored container. If the constructor throws, instance stays null and
   * the next call tries again.
   */
  public static synchronized PressReaderApp initialize(Context context, ProviderPair componentFactory) {
    if (instance == null) {
      instance = new PressReaderApp(context, componentFactory);
      StartupTasks.initialize(instance);
    }

    return instance;
  }

  /**
   * Builds a new OrderHelper on each call. It resolves the catalog, notification, config, library
   * and UserNotification lazies at once, while the AnalyticsManager is passed as the Lazy itself.
   */
  public final OrderHelper createPresenter(Activity activity) {
    return new OrderHelper(
            activity,
            getCatalog(),
            notificationProvider.get(),
            analyticsProvider.get(),
            featureFlags.get(),
            appComponent.provideNavigationController(),
            serviceRegistry.get(),
            analyticsTracker,
            profileProvider,
            getClientConfigRepository(),
            settingsProvider);
  }

  /**
   * Creates nothing: it returns null until initialize has succeeded.
   */
  public static synchronized PressReaderApp getInstance() {
    return instance;
  }

  /**
   * Uses empty ad view factories for both slots. Because initialize builds only once, this factory
   * pair is dropped when the container already exists.
   */
  public static synchronized PressReaderApp create(Context context) {
    return initialize(context, new ProviderPair(new EmptyAdViewFactory(), new EmptyAdViewFactory()));
  }

  public final AppConfig getAppConfiguration() {
    return analyticsProvider.get();
  }

  public final AppInfoSource getAppInfoSource() {
    return appInfoProvider.get();
  }

  public final BookAccountManager getClientConfigRepository() {
    return issueProvider.get();
  }

  public final AnalyticsManager getProfile() {
    return profileProvider.get();
  }

  public final AuthorizationManager getNetworkInfo() {
    return purchaseProvider.get();
  }

  public final HotspotManager getNotifications() {
    return notificationProvider.get();
  }

  public final MyLibraryCatalog getStorage() {
    return featureFlags.get();
  }

  /**
   * Asks the page controller module on every call; this class does not keep the result.
   */
  public final Navigator getNavigator() {
    return appComponent.provideNavigationController();
  }

  public final NewspaperQueries getCatalog() {
    return catalogProvider.get();
  }

  /**
   * Returns a new repository on each call, built over the shared catalog queries and analytics
   * tracker.
   */
  public final NewspaperRepository getNewspaperRepository() {
    return new NewspaperRepository(getCatalog(), analyticsTracker);
  }

  public final CountryQueries getCountryQueries() {
    return countryQueries;
  }

  public final PublicationCategoryQueries getPublicationCategoryQueries() {
    return publicationCategoryQueries;
  }

  /**
   * Each session gets a fresh presenter. UserNotification and MyLibraryCatalog are passed as Lazy
   * wrappers and are resolved only if the opener asks for them.
   */
  public final IssueOpener createSession(SessionActivity activity) {
    return new IssueOpener(activity, createPresenter(activity), appComponent.provideNavigationController(), serviceRegistry, featureFlags);
  }

  public final StatsSubmitter getStatsSubmitter() {
    return deviceProvider.get();
  }

  public final ResourceUpdater getResourceUpdater() {
    return storageProvider.get();
  }

  public final SearchDatabase getUserProfile() {
    return userProvider.get();
  }

  public final ServiceRepository getRouter() {
    return fileStorageProvider.get();
  }

  public final ServiceReachability getSearch() {
    return dataProvider.get();
  }

  public final UserNotification getLicense() {
    return serviceRegistry.get();
  }

  public final ReaderSettings getServerConfig() {
    return configProvider.get();
  }

  /**
   * Resolves the AppConfig lazy if it has not been resolved already.
   */
  public final AppConfig.UiSettings getUiSettings() {
    return getAppConfiguration().uiSettings;
  }

}
