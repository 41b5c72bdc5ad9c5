/*
 * Wires the application's dependency graph by hand: each field is a provider built from the three
 * modules and from providers created before it, so the constructor's order follows the
 * dependencies. Providers wrapped in DoubleCheck compute their value on the first get and return
 * that same instance afterwards, while the plain factories add no caching here. The graph ends in
 * a map from ViewModel classes to providers, which feeds the memoized componentProvider.
 */
package app.di3;

import app.autotranslate.ui.AutoTranslationFactory;
import app.catalog.CacheModuleProvider;
import comments.CommentsViewModel;
import app.connection.DatabaseHelper;
import app.connection.ConnectionModuleFactory;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import re.SubscriptionsCacheDataSource;
import app.encoding.DataMatrixEncoder;
import app.library2.SubscriptionViewModel;
import app.modules.AppContextModule;
import app.payment.NewspaperInfoViewModel;
import app.payment.StateViewModelFactory;
import app.reading.fragments.SharedViewModel;
import app.reading.fragments.SharedViewModelProvider;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.settings2.SettingsFactory;
import app.status.StatusViewModel;
import app.status.StatusViewModelFactory;

import about.SettingsViewModel;

import dagger.internal.MapProviderFactory;
import dagger.internal.DoubleCheck;

import com.evsanor.pressreader.android.core.analytics.customprofiles.ProviderFactory;

import devicemanagement.DeviceManagementViewModel;

import javax.inject.Provider;

public final class AppComponent {

    public Provider<ResourceProvider> trackerProvider;
    public Provider<AppConfig> configProvider;
    public Provider<DeviceIdProvider> settingsProvider;
    public Provider<ReaderSettings> featureProvider;
    public Provider<DatabaseHelper> databaseProvider;
    public Provider<SubscriptionsCacheDataSource> repoProvider;
    public Provider<ServiceRepository> syncProvider;
    public ProviderFactory profileStorage;

    public ProvidersFactory contextFactory;
    public AppFactory appFactory;
    public AutoTranslationFactory pageFactory;
    public ProviderFactory profileFactory;
    public MapProviderFactory multibindings;
    public Provider<MapViewModelFactory> componentProvider;

    public AppComponent(ContextModule contextModule, DataMatrixEncoder dataMatrixEncoder, AppContextModule appContextModule) {
        // Case 0 of ProvidersFactory, so every provider built from it receives the module's
        // non-null context.
        ProvidersFactory factory = ProvidersFactory.create(contextModule);
        contextFactory = factory;
        // Case 1 of AppFactory builds a new DeviceManagementViewModel on every get, since this
        // factory is not memoized.
        appFactory = new AppFactory(dataMatrixEncoder, contextFactory, 1);

        trackerProvider = DoubleCheck.provider(app.providers.ProviderFactory.ofContext(appContextModule, contextFactory));
        profileFactory = new ProviderFactory(trackerProvider, 1);

        settingsProvider = DoubleCheck.provider(CacheModuleProvider.forContext(contextFactory));
        configProvider = DoubleCheck.provider(app.analytics2.ProviderFactory.forAppConfig(contextFactory));
        // This alias shares the memoized settingsProvider, so pageFactory, featureProvider and
        // databaseProvider all see one DeviceIdProvider instance.
        Provider<DeviceIdProvider> deviceIdProvider = settingsProvider;
        pageFactory = new AutoTranslationFactory(deviceIdProvider, configProvider, 1);

        featureProvider = DoubleCheck.provider(SettingsFactory.create(contextFactory, configProvider, deviceIdProvider));
        Provider<ReaderSettings> readerSettingsProvider = featureProvider;
        // databaseProvider needs featureProvider, settingsProvider and configProvider already
        // assigned, which is why it comes after them.
        databaseProvider = DoubleCheck.provider(ConnectionModuleFactory.databaseHelperFactory(contextFactory, readerSettingsProvider, deviceIdProvider, configProvider));
        // The constructor reference serves as the Provider, so one SubscriptionsCacheDataSource is
        // created on first use and then reused.
        repoProvider = DoubleCheck.provider((Provider<SubscriptionsCacheDataSource>) SubscriptionsCacheDataSource::new);
        syncProvider = DoubleCheck.provider(app.connection.ServiceFactory.forServiceRepository(contextFactory, databaseProvider, settingsProvider, configProvider, repoProvider));
        profileStorage = new ProviderFactory(syncProvider, 4);

        Provider holder;
        // The capacity of 7 matches the seven ViewModel entries put below, and each class maps to
        // the provider that builds it.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(7);
        builder.put(DeviceManagementViewModel.class, appFactory);
        holder = SharedViewModelProvider.SingletonHolder.INSTANCE;
        builder.put(SharedViewModel.class, holder);
        builder.put(SubscriptionViewModel.class, profileFactory);
        holder = StatusViewModelFactory.Holder.INSTANCE;
        builder.put(StatusViewModel.class, holder);
        builder.put(SettingsViewModel.class, pageFactory);
        holder = StateViewModelFactory.InstanceHolder.INSTANCE;
        builder.put(NewspaperInfoViewModel.class, holder);
        builder.put(CommentsViewModel.class, profileStorage);
        multibindings = builder.build();

        // Built last because it needs the finished multibinding map.
        componentProvider = DoubleCheck.provider(app.analytics2.ServiceFactory.ofMapStore(multibindings));
    }
}
