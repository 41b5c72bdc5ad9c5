/*
 * A javax.inject Provider that, on each get call, pulls one instance from each of its six injected
 * providers and builds a new PublicationsHubViewModel from them. Field names do not match their
 * types; for example, analyticsProvider supplies BookCatalog and subscriptionProvider supplies
 * DeepLinkHandler. The produced type is PublicationsHubViewModel, not PublicationViewModel.
 */
package app.filter2;

import app.books.BookCatalog;
import app.catalog2.BrazeRepository;
import app.connection.ResourceProvider;
import app.context.ContextHolder;
import app.session.DeepLinkHandler;
import app.settings2.AppConfig;
import javax.inject.Provider;

public final class PublicationViewModelFactory implements Provider {

    public final Provider<AppConfig> appConfigurationProvider;
    public final Provider<BookCatalog> analyticsProvider;
    public final Provider<ResourceProvider> resourcesManagerProvider;
    public final Provider<ContextHolder> cacheProvider;
    public final Provider<BrazeRepository> repositoryProvider;
    public final Provider<DeepLinkHandler> subscriptionProvider;

    /**
     * Only stores the providers; none is called until get runs.
     */
    public PublicationViewModelFactory(final Provider<AppConfig> argumentObject,
            final Provider<BookCatalog> provider,
            final Provider<ResourceProvider> provider_,
            final Provider<ContextHolder> provider__,
            final Provider<BrazeRepository> provider___,
            final Provider<DeepLinkHandler> InteractionDispatcher) {
        this.appConfigurationProvider = argumentObject;
        this.analyticsProvider = provider;
        this.resourcesManagerProvider = provider_;
        this.cacheProvider = provider__;
        this.repositoryProvider = provider___;
        this.subscriptionProvider = InteractionDispatcher;
    }

    @Override
    public final Object get() {
        final AppConfig appConfigurationProvider = this.appConfigurationProvider.get();
        final BookCatalog BookCatalogProvider = this.analyticsProvider.get();
        final ResourceProvider ResourceProviderProvider = this.resourcesManagerProvider.get();
        final ContextHolder ContextHolderProvider = this.cacheProvider.get();
        final BrazeRepository repository = this.repositoryProvider.get();
        final DeepLinkHandler InteractionDispatcherProvider = this.subscriptionProvider.get();
        PublicationsHubViewModel publicationsHubViewModel = new PublicationsHubViewModel(appConfigurationProvider,
                BookCatalogProvider,
                ResourceProviderProvider,
                ContextHolderProvider,
                repository,
                InteractionDispatcherProvider);
        return publicationsHubViewModel;
    }
}
