package app.di4;

import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.ServiceFactory;

import app.connection.ServiceRepository;

import app.di3.AppViewModelFactory;
import app.di3.BindingProvider;
import app.di3.ContextModule;
import app.di3.DataSourceProvider;
import app.di3.MixedFactory;
import app.di3.ProviderFactory2;
import app.di3.ProviderPair;
import app.di3.ProvidersFactory;
import app.di3.ServiceProvider;

import app.filter.ArticleTextFilter;

import app.flow.ui.ArticlePreviewViewModel;

import app.library.BooksViewModelFactory;

import app.reading.article.ImagePicker;
import app.reading.header.ReadingViewModel;
import app.reading.header.ReadingViewModelProvider;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import app.viewmodel.CacheViewModel;
import app.viewmodel.CacheViewModelFactory;

import app.viewmodel2.PublicationsViewModel;

import homefeed2.HomeViewModel;

import article.ArticleViewModel;
import article.ViewModelFactory;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {

    public final ProviderPair appModule;
    public final ContextModule context;

    public AppComponentImpl(
            ArticleTextFilter appContext,
            ProviderPair appModule,
            ContextModule context,
            ServiceDependencies serviceModule
    ) {
        this.appModule = appModule;
        this.context = context;

        // Construction order matters: each factory below takes providers built earlier, so
        // configProvider must exist before sessionModule, syncManager and the view-model
        // factories.
        contextFactory = ProvidersFactory.create(appModule);

        // Providers wrapped in hn.b_2.b are passed around as single shared providers; the
        // unwrapped factories are handed directly to their users.
        clientProvider = hn.b_2.b(
                new app.picker.ProviderFactory(
                        appContext,
                        contextFactory,
                        1
                )
        );

        configProvider = hn.b_2.b(
                new ServiceProvider(
                        serviceModule,
                        2
                )
        );

        repoFactory = new app.preview.ProviderFactory(
                clientProvider,
                configProvider,
                1
        );

        storeProvider = hn.b_2.b(
                new ProviderFactory2(
                        serviceModule,
                        3
                )
        );

        sessionModule = new MixedFactory(context, configProvider, 0);

        syncManager = new BooksViewModelFactory(
                storeProvider, sessionModule,
                1
        );

        issueProvider = hn.b_2.b(
                new BindingProvider(
                        serviceModule,
                        2
                )
        );

        subscriptionManager = new app.events.ProviderFactory(
                configProvider, issueProvider, storeProvider,
                1
        );

        profileProvider = hn.b_2.b(
                new DataSourceProvider(
                        serviceModule,
                        1
                )
        );

        cacheManager = new ViewModelFactory(
                configProvider, profileProvider, storeProvider, sessionModule,
                0
        );
        // The map is sized for exactly the six view-model bindings added below; adding a binding
        // means changing this size.
        hn.c_2.b_2 mapBuilder = new hn.c_2.b_2<>(6);
        mapBuilder.b(ArticlePreviewViewModel.class, repoFactory);
        mapBuilder.b(PublicationsViewModel.class, syncManager);
        mapBuilder.b(HomeViewModel.class, subscriptionManager);
        mapBuilder.b(ArticleViewModel.class, cacheManager);
        // These two view models use fixed holder instances rather than factories built from the
        // graph.
        mapBuilder.b(ReadingViewModel.class, ReadingViewModelProvider.Holder.INSTANCE);
        mapBuilder.b(CacheViewModel.class, CacheViewModelFactory.InstanceHolder.INSTANCE);
        serviceMap = mapBuilder.a();
        // The main view-model factory is built from the finished map, so it must come after all
        // bindings are added.
        mainProvider = hn.b_2.b(ServiceFactory.create(serviceMap));
    }

    public ProvidersFactory contextFactory;

    public Provider<ImagePicker> clientProvider;

    public Provider<AppConfig> configProvider;

    public app.preview.ProviderFactory repoFactory;

    public Provider<CompositeAnalyticsTracker> storeProvider;

    public MixedFactory sessionModule;

    public BooksViewModelFactory syncManager;

    public Provider<ReaderSettings> issueProvider;

    public app.events.ProviderFactory subscriptionManager;

    public Provider<ServiceRepository> profileProvider;

    public ViewModelFactory cacheManager;

    public hn.c_2 serviceMap;

    public Provider<AppViewModelFactory> mainProvider;
}
