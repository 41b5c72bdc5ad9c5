package app.billing2;

import app.analytics2.CompositeAnalyticsTracker;
import app.api.TrialEligibilityChecker;
import app.billing.PurchaseManager;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.newspapers.query.NewspaperQueries;
import app.purchase.IssuesRepository;
import app.purchase.ProfileRepository;
import app.purchase.SubscriptionRepository;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import purchase.PurchaseUploader;

/**
 * Factory for {@link PurchaseFlowViewModel} instances.
 */
public final class PurchaseFlowViewModelFactory implements vo.a_2 {
    /**
     * One provider per constructor argument, in the same order as the constructor.
     */
    public final vo.a_2<IssuesRepository> issueRepositoryProvider;
    public final vo.a_2<SubscriptionRepository> subscriptionsRepositoryProvider;
    public final vo.a_2<ProfileRepository> userProfileRepositoryProvider;
    public final vo.a_2<PurchaseManager> billingServiceProvider;
    public final vo.a_2<TrialEligibilityChecker> trialEligibilityServiceProvider;
    public final vo.a_2<AppConfig> appConfigurationProvider;
    public final vo.a_2<PurchaseUploader> inAppDataSourceProvider;
    public final vo.a_2<ResourceProvider> resourcesManagerProvider;
    public final vo.a_2<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final vo.a_2<ServiceRepository> serviceManagerProvider;
    public final vo.a_2<ReaderSettings> userSettingsProvider;
    public final vo.a_2<NewspaperQueries> newspaperDbAdapterProvider;

    public PurchaseFlowViewModelFactory(vo.a_2<IssuesRepository> issueRepositoryProvider, vo.a_2<SubscriptionRepository> subscriptionsRepositoryProvider, vo.a_2<ProfileRepository> userProfileRepositoryProvider, vo.a_2<PurchaseManager> billingServiceProvider, vo.a_2<TrialEligibilityChecker> trialEligibilityServiceProvider, vo.a_2<AppConfig> appConfigurationProvider, vo.a_2<PurchaseUploader> inAppDataSourceProvider, vo.a_2<ResourceProvider> resourcesManagerProvider, vo.a_2<CompositeAnalyticsTracker> analyticsTrackerProvider, vo.a_2<ServiceRepository> serviceManagerProvider, vo.a_2<ReaderSettings> userSettingsProvider, vo.a_2<NewspaperQueries> newspaperDbAdapterProvider) {
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
        this.userProfileRepositoryProvider = userProfileRepositoryProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.inAppDataSourceProvider = inAppDataSourceProvider;
        this.resourcesManagerProvider = resourcesManagerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.newspaperDbAdapterProvider = newspaperDbAdapterProvider;
    }

    /**
     * Every dependency is resolved when get is called, not when the factory is built, so each view
     * model gets whatever the providers hand out at that moment. The constructor keeps only the
     * billing service, analytics tracker, service repository and newspaper queries; the other
     * eight values are still requested here but never stored. Returns Object because the
     * implemented interface is raw.
     */
    @Override
    public final Object get() {
        return new PurchaseFlowViewModel(
                issueRepositoryProvider.get(),
                subscriptionsRepositoryProvider.get(),
                userProfileRepositoryProvider.get(),
                billingServiceProvider.get(),
                trialEligibilityServiceProvider.get(),
                appConfigurationProvider.get(),
                inAppDataSourceProvider.get(),
                resourcesManagerProvider.get(),
                analyticsTrackerProvider.get(),
                serviceManagerProvider.get(),
                userSettingsProvider.get(),
                newspaperDbAdapterProvider.get()
        );
    }
}
