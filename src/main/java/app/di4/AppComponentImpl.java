/*
 * Builds the app's dependency graph once, in the constructor, and then hands parts of it to
 * fragments. Each provider is built from the ones assigned before it, so the order of the
 * constructor's statements is the order of dependency. Six view-model classes are mapped to their
 * factories, and that map feeds one shared MapViewModelFactory provider. The inject methods only
 * read fields the constructor has already set, so they assume a fully built instance.
 */
package app.di4;

import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.ServiceFactory;

import app.connection.ServiceRepository;

import app.di3.MapViewModelFactory;
import app.di3.BindingProvider;
import app.di3.ContextModule;
import app.di3.DataSourceProvider;
import app.di3.MixedFactory;
import app.di3.ProviderFactory2;
import app.di3.ProviderPair;
import app.di3.ProvidersFactory;
import app.di3.ServiceProvider;

import app.articles.ArticleTextFilter;

import app.flow.ui.ArticlePreviewViewModel;

import app.library.BooksViewModelFactory;

import app.reading.article.ImagePicker;
import app.reading.header.ReadingViewModel;
import app.reading.header.ReadingViewModelProvider;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import app.viewmodel.CacheViewModel;
import app.di3.AppFactory;

import app.viewmodel.PublicationsViewModel;

import homefeed2.HomeFeedFragment;
import homefeed2.HomeViewModel;

import app.ads.AdRepository;
import article.ArticleFragment;
import article.ArticleViewModel;
import article.ViewModelFactory;

import javax.inject.Provider;
import reading.ReadingComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

public final class AppComponentImpl implements AppComponent, ReadingComponent {

    /**
     * Kept, together with context, because inject(ArticleFragment) uses both directly and not only
     * through providers.
     */
    public final ContextModule appModule;
    public final ProviderPair context;

    public AppComponentImpl(
            ArticleTextFilter appContext,
            ContextModule appModule,
            ProviderPair context,
            ServiceDependencies serviceModule
    ) {
        this.appModule = appModule;
        this.context = context;

        // Must come first, because AppFactory inside clientProvider takes contextFactory.
        contextFactory = ProvidersFactory.create(appModule);

        // Providers wrapped in DoubleCheck.provider are passed around as single shared providers; the
        // unwrapped factories are handed directly to their users.
        clientProvider = DoubleCheck.provider(
                new AppFactory(
                        appContext,
                        contextFactory,
                        0
                )
        );

        configProvider = DoubleCheck.provider(
                new ServiceProvider(
                        serviceModule,
                        2
                )
        );

        // Needs clientProvider and configProvider, so it cannot move above their assignments. As
        // an unwrapped factory it is used only as a map entry.
        repoFactory = new app.authorization.ui.ProviderFactory(
                clientProvider,
                configProvider,
                1
        );

        storeProvider = DoubleCheck.provider(
                new ProviderFactory2(
                        serviceModule,
                        3
                )
        );

        // Reads configProvider, and is then shared by syncManager and cacheManager below.
        sessionModule = new MixedFactory(context, configProvider, 0);

        syncManager = new BooksViewModelFactory(
                storeProvider, sessionModule,
                1
        );

        issueProvider = DoubleCheck.provider(
                new BindingProvider(
                        serviceModule,
                        2
                )
        );

        // Combines three shared providers: config, reader settings (issueProvider) and analytics
        // (storeProvider).
        subscriptionManager = new app.events.ProviderFactory(
                configProvider, issueProvider, storeProvider,
                1
        );

        profileProvider = DoubleCheck.provider(
                new DataSourceProvider(
                        serviceModule,
                        1
                )
        );

        cacheManager = new ViewModelFactory(
                configProvider, profileProvider, storeProvider, sessionModule,
                0
        );
        // The size 6 matches the six puts below. Adding a view model means adding a put here.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(6);
        mapBuilder.put(ArticlePreviewViewModel.class, repoFactory);
        mapBuilder.put(PublicationsViewModel.class, syncManager);
        mapBuilder.put(HomeViewModel.class, subscriptionManager);
        mapBuilder.put(ArticleViewModel.class, cacheManager);
        // ReadingViewModel and CacheViewModel use shared holder instances, not factories built
        // from this component's providers.
        mapBuilder.put(ReadingViewModel.class, ReadingViewModelProvider.Holder.INSTANCE);
        mapBuilder.put(CacheViewModel.class, app.viewmodel.ViewModelFactory.InstanceHolder.instance);
        serviceMap = mapBuilder.build();
        // Because of DoubleCheck, every inject call receives the same MapViewModelFactory, built
        // lazily from serviceMap on the first get.
        mainProvider = DoubleCheck.provider(ServiceFactory.ofMapStore(serviceMap));
    }

    public ProvidersFactory contextFactory;

    public Provider<ImagePicker> clientProvider;

    public Provider<AppConfig> configProvider;

    public app.authorization.ui.ProviderFactory repoFactory;

    public Provider<CompositeAnalyticsTracker> storeProvider;

    public MixedFactory sessionModule;

    public BooksViewModelFactory syncManager;

    public Provider<ReaderSettings> issueProvider;

    public app.events.ProviderFactory subscriptionManager;

    public Provider<ServiceRepository> profileProvider;

    public ViewModelFactory cacheManager;

    public MapProviderFactory serviceMap;

    public Provider<MapViewModelFactory> mainProvider;

    /**
     * The home feed receives only the view-model factory, with no ad or analytics dependencies.
     */
    public void inject(HomeFeedFragment fragment) {
        fragment.setViewModelProvider(mainProvider.get());
    }

    @Override
    public void inject(ArticleFragment fragment) {
        fragment.setViewModelProvider(mainProvider.get());
        // selectProvider receives the resolved AppConfig value, not its provider.
        fragment.setAdvertisementFramework(MixedFactory.selectProvider(context, configProvider.get()));
        // A new AdRepository is built on every injection, while its config and profile repository
        // come from the shared DoubleCheck providers.
        fragment.setAdsRepository(new AdRepository(ProvidersFactory.provideContext(appModule), configProvider.get(), profileProvider.get()));
        fragment.setAnalyticsTracker(storeProvider.get());
    }
}
