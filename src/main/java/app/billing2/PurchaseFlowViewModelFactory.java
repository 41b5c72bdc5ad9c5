/*
 * Builds a new PurchaseFlowViewModel on each get call. It holds one provider per constructor
 * dependency and resolves all twelve only at that moment, so each view model gets whatever its
 * providers give right then. Building the factory alone resolves nothing.
 */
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
import javax.inject.Provider;

/**
 * Factory for {@link PurchaseFlowViewModel} instances.
 */
public final class PurchaseFlowViewModelFactory implements Provider {
    /**
     * Providers are stored rather than instances, so dependency creation is deferred until a view
     * model is built.
     */
    public final Provider<IssuesRepository> issueRepositoryProvider;
    public final Provider<SubscriptionRepository> subscriptionsRepositoryProvider;
    public final Provider<ProfileRepository> userProfileRepositoryProvider;
    public final Provider<PurchaseManager> billingServiceProvider;
    public final Provider<TrialEligibilityChecker> trialEligibilityServiceProvider;
    public final Provider<AppConfig> appConfigurationProvider;
    public final Provider<PurchaseUploader> inAppDataSourceProvider;
    public final Provider<ResourceProvider> resourcesManagerProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final Provider<ServiceRepository> serviceManagerProvider;
    public final Provider<ReaderSettings> userSettingsProvider;
    public final Provider<NewspaperQueries> newspaperDbAdapterProvider;

    /**
     * Only stores the providers; none is called here, so dependencies that are expensive or not
     * yet ready are untouched until get.
     */
    public PurchaseFlowViewModelFactory(Provider<IssuesRepository> issueRepositoryProvider, Provider<SubscriptionRepository> subscriptionsRepositoryProvider, Provider<ProfileRepository> userProfileRepositoryProvider, Provider<PurchaseManager> billingServiceProvider, Provider<TrialEligibilityChecker> trialEligibilityServiceProvider, Provider<AppConfig> appConfigurationProvider, Provider<PurchaseUploader> inAppDataSourceProvider, Provider<ResourceProvider> resourcesManagerProvider, Provider<CompositeAnalyticsTracker> analyticsTrackerProvider, Provider<ServiceRepository> serviceManagerProvider, Provider<ReaderSettings> userSettingsProvider, Provider<NewspaperQueries> newspaperDbAdapterProvider) {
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
     * Declared on the raw Provider type, so it returns Object and callers must cast to
     * PurchaseFlowViewModel.
     */
    @Override
    public final Object get() {
        // The argument order must match the view model constructor's parameter list exactly.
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
