/*
 * Builds an IssueOrderViewModel from ten injected providers each time get is called. The field
 * names do not match the types they hold: adsProvider holds the analytics tracker and
 * catalogProvider holds the purchase SubscriptionRepository, for example. So the type, not the
 * name, decides which constructor argument a provider feeds.
 */
package app.catalog.ui2;

import app.analytics2.CompositeAnalyticsTracker;
import app.billing.PurchaseManager;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.hotspot.HotspotManager;
import app.newspapers.query.NewspaperQueries;
import app.purchase.IssuesRepository;
import app.purchase.SubscriptionRepository;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import javax.inject.Provider;

public final class MainViewModelFactory implements Provider {
    public final Provider<CompositeAnalyticsTracker> adsProvider;
    public final Provider<AppConfig> accountProvider;
    public final Provider<ServiceReachability> appProvider;
    public final Provider<PurchaseManager> geoProvider;
    public final Provider<HotspotManager> readerProvider;
    public final Provider<ReaderSettings> issuesProvider;
    public final Provider<NewspaperQueries> subscriptionProvider;
    public final Provider<IssuesRepository> settingsProvider;
    /**
     * This is app.purchase.SubscriptionRepository, not the app.subscriptions type whose
     * RefreshCallback the callbacks in this package implement.
     */
    public final Provider<SubscriptionRepository> catalogProvider;
    public final Provider<ServiceRepository> sessionProvider;

    /**
     * The parameter order here is the order in which get passes the provided values to the view
     * model constructor.
     */
    public MainViewModelFactory(Provider<ServiceReachability> appProvider, Provider<ServiceRepository> sessionProvider, Provider<SubscriptionRepository> catalogProvider, 
                               Provider<PurchaseManager> geoProvider, Provider<IssuesRepository> settingsProvider, Provider<NewspaperQueries> subscriptionProvider, 
                               Provider<HotspotManager> readerProvider, Provider<CompositeAnalyticsTracker> adsProvider, Provider<AppConfig> accountProvider, 
                               Provider<ReaderSettings> issuesProvider) {
        this.appProvider = appProvider;
        this.sessionProvider = sessionProvider;
        this.catalogProvider = catalogProvider;
        this.geoProvider = geoProvider;
        this.settingsProvider = settingsProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.readerProvider = readerProvider;
        this.adsProvider = adsProvider;
        this.accountProvider = accountProvider;
        this.issuesProvider = issuesProvider;
    }

    @Override
    public final Object get() {
        // Each call asks every provider once and returns a new view model, so two calls do not
        // share an instance. Reordering these arguments would feed the wrong dependency to the
        // constructor.
        return new IssueOrderViewModel(appProvider.get(), sessionProvider.get(), catalogProvider.get(), geoProvider.get(), settingsProvider.get(), subscriptionProvider.get(), readerProvider.get(), adsProvider.get(), accountProvider.get(), issuesProvider.get());
    }
}
