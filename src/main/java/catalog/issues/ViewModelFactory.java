/*
 * Builds a new BundleViewModel each time get is called, from ten injected providers. Each provider
 * is asked for its value at the moment of the call, so the view model receives whatever instances
 * the providers return then, not instances fixed when this factory was created.
 */
package catalog.issues;

import app.api.TrialEligibilityChecker;
import app.billing.PurchaseManager;
import app.catalog3.SubscriptionBundleManager;
import app.connection.ResourceProvider;
import app.purchase.IssuesRepository;
import app.purchase.ProfileRepository;
import app.purchase.SubscriptionRepository;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import purchase.PurchaseUploader;
import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    public final Provider<SubscriptionBundleManager> sourceProvider;
    public final Provider<ResourceProvider> repositoryProvider;
    public final Provider<IssuesRepository> bundleStoreProvider;
    public final Provider<SubscriptionRepository> dataProvider;
    public final Provider<ProfileRepository> settingsProvider;
    public final Provider<PurchaseManager> prefsProvider;
    public final Provider<TrialEligibilityChecker> resourcesProvider;
    public final Provider<AppConfig> cacheProvider;
    public final Provider<PurchaseUploader> bundlesProvider;
    public final Provider<ReaderSettings> downloadsProvider;

    /**
     * The providers are stored in parameter order, and get passes their values to BundleViewModel
     * in that same order. The parameter order here must therefore keep matching the
     * BundleViewModel constructor, or dependencies of the same type would be swapped.
     */
    public ViewModelFactory(Provider<SubscriptionBundleManager> provider, Provider<ResourceProvider> provider2, Provider<IssuesRepository> provider3, Provider<SubscriptionRepository> provider4, Provider<ProfileRepository> provider5, Provider<PurchaseManager> provider6, Provider<TrialEligibilityChecker> provider7, Provider<AppConfig> provider8, Provider<PurchaseUploader> provider9, Provider<ReaderSettings> provider10) {
        this.sourceProvider = provider;
        this.repositoryProvider = provider2;
        this.bundleStoreProvider = provider3;
        this.dataProvider = provider4;
        this.settingsProvider = provider5;
        this.prefsProvider = provider6;
        this.resourcesProvider = provider7;
        this.cacheProvider = provider8;
        this.bundlesProvider = provider9;
        this.downloadsProvider = provider10;
    }

    /**
     * Nothing is cached. Every call creates a separate view model and calls get on all ten
     * providers again.
     */
    @Override
    public final Object get() {
        Provider<SubscriptionBundleManager> provider = this.sourceProvider;
        Provider<ResourceProvider> provider2 = this.repositoryProvider;
        Provider<IssuesRepository> provider3 = this.bundleStoreProvider;
        Provider<SubscriptionRepository> provider4 = this.dataProvider;
        Provider<ProfileRepository> provider5 = this.settingsProvider;
        Provider<PurchaseManager> provider6 = this.prefsProvider;
        Provider<TrialEligibilityChecker> provider7 = this.resourcesProvider;
        Provider<AppConfig> provider8 = this.cacheProvider;
        // Arguments follow the parameter order: subscription bundle manager first, then resource
        // provider, repositories, purchase manager, trial checker, app config, purchase uploader,
        // and reader settings last.
        return new BundleViewModel(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), this.bundlesProvider.get(), this.downloadsProvider.get());
    }
}
