package app.catalog.ui2;

import app.analytics2.CompositeAnalyticsTracker;
import app.billing.PurchaseManager;
import app.connection.ServiceReachability;
import connection.ServiceRepository;
import app.hotspot.HotspotManager;
import app.newspapers.query.NewspaperQueries;
import app.purchase.IssuesRepository;
import purchase.SubscriptionRepository;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

/**
 * Builds a new IssueOrderViewModel on every get(); no instance is cached.
 */
public final class MainViewModelFactory implements vo.a_2 {
    /**
     * Field names do not match their provider types; the constructor assigns them by parameter
     * name.
     */
    public final vo.a_2<CompositeAnalyticsTracker> adsProvider;
    public final vo.a_2<AppConfig> accountProvider;
    public final vo.a_2<ServiceReachability> appProvider;
    public final vo.a_2<PurchaseManager> geoProvider;
    public final vo.a_2<HotspotManager> readerProvider;
    public final vo.a_2<ReaderSettings> issuesProvider;
    public final vo.a_2<NewspaperQueries> subscriptionProvider;
    public final vo.a_2<IssuesRepository> settingsProvider;
    public final vo.a_2<SubscriptionRepository> catalogProvider;
    public final vo.a_2<ServiceRepository> sessionProvider;

    public MainViewModelFactory(vo.a_2<ServiceReachability> appProvider, vo.a_2<ServiceRepository> sessionProvider, vo.a_2<SubscriptionRepository> catalogProvider, 
                               vo.a_2<PurchaseManager> geoProvider, vo.a_2<IssuesRepository> settingsProvider, vo.a_2<NewspaperQueries> subscriptionProvider, 
                               vo.a_2<HotspotManager> readerProvider, vo.a_2<CompositeAnalyticsTracker> adsProvider, vo.a_2<AppConfig> accountProvider, 
                               vo.a_2<ReaderSettings> issuesProvider) {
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
        // The argument order must match the IssueOrderViewModel constructor; all providers are of
        // different types.
        return new IssueOrderViewModel(appProvider.get(), sessionProvider.get(), catalogProvider.get(), geoProvider.get(), settingsProvider.get(), subscriptionProvider.get(), readerProvider.get(), adsProvider.get(), accountProvider.get(), issuesProvider.get());
    }
}
