/*
 * Provider that builds a new PaymentViewModel on each get call. It draws one instance from each of
 * its nine injected providers and passes them in the constructor's parameter order. The providers
 * are stored once at construction and read only in get, so each view model receives whatever the
 * providers hand out at that moment. The ReaderSettings provider feeds the view model's
 * userSettings, the one dependency PurchaseResultHandler writes preferences through.
 */
package app.payment;

import javax.inject.Provider;

import app.billing.PurchaseManager;

import app.connection.ResourceProvider;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import purchase.PurchaseUploader;

import app.api.TrialEligibilityChecker;

import app.purchase.IssuesRepository;
import app.purchase.ProfileRepository;
import app.purchase.SubscriptionRepository;

public final class PaymentViewModelFactory implements Provider {
    public final Provider<IssuesRepository> issueRepositoryProvider;
    public final Provider<SubscriptionRepository> subscriptionsRepositoryProvider;
    public final Provider<ProfileRepository> userProfileRepositoryProvider;
    public final Provider<PurchaseManager> billingServiceProvider;
    public final Provider<TrialEligibilityChecker> trialEligibilityServiceProvider;
    public final Provider<AppConfig> appConfigurationProvider;
    public final Provider<PurchaseUploader> inAppDataSourceProvider;
    public final Provider<ResourceProvider> resourcesManagerProvider;
    /**
     * Supplies the ReaderSettings that PaymentViewModel keeps as userSettings, where the
     * splash-login flag is later cleared after a purchase.
     */
    public final Provider<ReaderSettings> readerPreferencesProvider;

    public PaymentViewModelFactory(Provider<IssuesRepository> issueRepositoryProvider,
                                   Provider<SubscriptionRepository> subscriptionsRepositoryProvider,
                                   Provider<ProfileRepository> userProfileRepositoryProvider,
                                   Provider<PurchaseManager> billingServiceProvider,
                                   Provider<TrialEligibilityChecker> trialEligibilityServiceProvider,
                                   Provider<AppConfig> appConfigurationProvider,
                                   Provider<PurchaseUploader> inAppDataSourceProvider, Provider<ResourceProvider> resourcesManagerProvider, Provider<ReaderSettings> readerPreferencesProvider) {
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
        this.userProfileRepositoryProvider = userProfileRepositoryProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.inAppDataSourceProvider = inAppDataSourceProvider;
        this.resourcesManagerProvider = resourcesManagerProvider;
        this.readerPreferencesProvider = readerPreferencesProvider;
    }

    /**
     * Calls each provider's get exactly once per invocation. The order must match
     * PaymentViewModel's constructor, since each argument fills the parameter at the same
     * position. Nothing is cached, so two calls give two distinct view models, and keeping one per
     * screen is left to the caller.
     */
    @Override
    public final Object get() {
        return new PaymentViewModel(issueRepositoryProvider.get(),
                subscriptionsRepositoryProvider.get(),
                userProfileRepositoryProvider.get(),
                billingServiceProvider.get(),
                trialEligibilityServiceProvider.get(),
                appConfigurationProvider.get(),
                inAppDataSourceProvider.get(),
                resourcesManagerProvider.get(),
                readerPreferencesProvider.get());
    }
}
