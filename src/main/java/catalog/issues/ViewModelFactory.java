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

/**
 * Factory that builds a BundleViewModel from ten providers; the field names do not match their
 * types, so go by the constructor order.
 */
public final class ViewModelFactory implements vo.a_2 {
    public final vo.a_2<SubscriptionBundleManager> sourceProvider;
    public final vo.a_2<ResourceProvider> repositoryProvider;
    public final vo.a_2<IssuesRepository> bundleStoreProvider;
    public final vo.a_2<SubscriptionRepository> dataProvider;
    public final vo.a_2<ProfileRepository> settingsProvider;
    public final vo.a_2<PurchaseManager> prefsProvider;
    public final vo.a_2<TrialEligibilityChecker> resourcesProvider;
    public final vo.a_2<AppConfig> cacheProvider;
    public final vo.a_2<PurchaseUploader> bundlesProvider;
    public final vo.a_2<ReaderSettings> downloadsProvider;

    public ViewModelFactory(vo.a_2<SubscriptionBundleManager> provider, vo.a_2<ResourceProvider> provider2, vo.a_2<IssuesRepository> provider3, vo.a_2<SubscriptionRepository> provider4, vo.a_2<ProfileRepository> provider5, vo.a_2<PurchaseManager> provider6, vo.a_2<TrialEligibilityChecker> provider7, vo.a_2<AppConfig> provider8, vo.a_2<PurchaseUploader> provider9, vo.a_2<ReaderSettings> provider10) {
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

    @Override
    public final Object get() {
        vo.a_2<SubscriptionBundleManager> provider = this.sourceProvider;
        vo.a_2<ResourceProvider> provider2 = this.repositoryProvider;
        vo.a_2<IssuesRepository> provider3 = this.bundleStoreProvider;
        vo.a_2<SubscriptionRepository> provider4 = this.dataProvider;
        vo.a_2<ProfileRepository> provider5 = this.settingsProvider;
        vo.a_2<PurchaseManager> provider6 = this.prefsProvider;
        vo.a_2<TrialEligibilityChecker> provider7 = this.resourcesProvider;
        vo.a_2<AppConfig> provider8 = this.cacheProvider;
        // The argument order must match the BundleViewModel constructor, which takes the same
        // types in the order the providers are declared.
        return new BundleViewModel(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), this.bundlesProvider.get(), this.downloadsProvider.get());
    }
}
