/*
 * Forwards a small part of the app's analytics to the shared Compass tracking instance. The
 * constructor identifies the user from the repository's default service. It then listens for
 * ServicePair events on the EventBus, so each later non-null new service identifies the user again
 * through updateService. trackPurchase builds an article URL from the configured site URL and
 * makes it the session's current page. It also clears the config headers and launches a new ping
 * loop on the ingest emitter for that URL. trackAppStart stops Compass, and every other callback
 * either has an empty body or only passes arguments to jp.i_2.f.
 */
package app.analytics;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.marfeel.compass.core.ping.IngestPingEmitter;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Objects;

import app.analytics2.AnalyticsTracker;
import app.ping.PingEmitterLoop;
import app.session.SessionManager;
import compass.tracking.CompassTracking;
import app.analytics2.PromoTrackingListener;
import bus.EventBus;
import app.catalog.Newspaper;
import app.connection.ServiceRepository;
import app.event.ServicePair;
import app.issue2.Article;
import app.settings2.AppConfig;
import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableFilter;

/**
 * Also implements PromoTrackingListener; the two promo tap callbacks at the end pass only title to
 * jp.i_2.f and report nothing to Compass.
 */
public final class CompassTracker implements AnalyticsTracker, PromoTrackingListener {
    /**
     * Reference taken from the static CompassTracking.instance, so the session config and ping
     * emitter changed by trackPurchase are shared with any other holder of that instance.
     */
    public final CompassTracking compass;
    /**
     * Read for two oemBuildParams values: the flag that picks the user-id source in updateService,
     * and siteUrl, which prefixes the URLs built in trackPurchase.
     */
    public final AppConfig settings;

    public CompassTracker(ServiceRepository serviceRepository, AppConfig appConfig) {
        this.settings = appConfig;
        this.compass = CompassTracking.instance;
        // With no default service, no user is identified here; identification then waits for the
        // first ServicePair event whose newService is non-null.
        Service defaultService = serviceRepository.getDefaultService();
        if (defaultService != null) {
            updateService(defaultService);
        }
        // Subscribing after the initial updateService call means the default service is identified
        // first, and each later non-null newService from the bus replaces it; the filter keeps
        // null services away from updateService, which dereferences its argument at once.
        Flowable<ServicePair> servicePairs = EventBus.instance.listen(ServicePair.class);
        new FlowableFilter<>(servicePairs, pair -> pair.newService != null).subscribe(pair -> updateService(pair.newService));
    }

    /**
     * Derives the Compass user id from the service: with useInternalRefNumberAsAnalyticsUserId set
     * it takes getInternalRefNumber, otherwise String.valueOf(service.timestamp). A null service
     * throws a NullPointerException before anything is sent.
     */
    public final void updateService(Service service) {
        String userId;
        if (this.settings.oemBuildParams.useInternalRefNumberAsAnalyticsUserId) {
            userId = service.getInternalRefNumber();
        } else {
            userId = String.valueOf(service.timestamp);
        }
        // Only the ref-number branch can leave userId null, since String.valueOf never returns
        // null; that case falls back to the timestamp, so with the flag on, a null ref number and
        // timestamp 1700, the id becomes "1700".
        String siteUserId = userId == null ? String.valueOf(service.timestamp) : userId;
        // Tracks one of two jb.CompassEvent values chosen by isDeviceAccount; this call always
        // comes before identifyUser.
        this.compass.trackEvent(service.isDeviceAccount() ? jb.CompassEvent.a_2.b : jb.CompassEvent.c_3.b);
        this.compass.identifyUser(siteUserId);
    }

    /**
     * This and most of the AnalyticsTracker callbacks that follow have empty bodies or only pass
     * arguments with their names to jp.i_2.f; nothing reaches Compass from them.
     */
    @Override // app.analytics2.AnalyticsTracker
    public final void trackCustomEvent(String from, String to) {
        jp.i_2.f(from, "from");
        jp.i_2.f(to, "to");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void bindService(String method, Service service) {
        jp.i_2.f(method, "method");
        jp.i_2.f(service, "service");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void clearCache() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void endSession() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void flush() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void openArticle(app.download2.Issue issue) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void refreshFeed() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void reset() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void selectPublication(String section) {
        jp.i_2.f(section, "section");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void setAnalyticsEnabled(boolean enabled) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void setCurrentPage(int page) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void setIssueFavorite(Newspaper newspaper, boolean favorite) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void setNotificationsEnabled(boolean enabled) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showAccount(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showSubscription(Activity context, Article article) {
        jp.i_2.f(context, "context");
        jp.i_2.f(article, "article");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showArticleDetails(Activity context, app.download2.Issue newspaper) {
        jp.i_2.f(context, "context");
        jp.i_2.f(newspaper, "newspaper");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showCollectionDetails(Activity activity, Collection collection) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showDownloads(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showArticle(Activity context, app.download2.Issue newspaper) {
        jp.i_2.f(context, "context");
        jp.i_2.f(newspaper, "newspaper");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showFeed(Activity activity, String query, FeedSection contextName) {
        jp.i_2.f(contextName, "contextName");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showHelp(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showHome(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showIssue(Activity context, Newspaper newspaper) {
        jp.i_2.f(context, "context");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showIssueReader(Activity activity, Newspaper newspaper) {
        jp.i_2.f(newspaper, "newspaper");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showNotifications(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showOnboarding(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPaywall(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPaywallFor(Activity context, Article article) {
        jp.i_2.f(context, "context");
        jp.i_2.f(article, "article");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPersonalization(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPublication(Activity context, String term) {
        jp.i_2.f(context, "context");
        jp.i_2.f(term, "term");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPurchase(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showSearch(Activity activity, String name) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showSettings(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showShare(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showSignIn(Activity activity) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showWebPage(Activity context, String source, String term) {
        jp.i_2.f(context, "context");
        jp.i_2.f(term, "term");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void startSession() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void stop() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackAppOpen() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackAppStart() {
        // One of only two callbacks that act on Compass: it calls stop on the shared instance and
        // sends no event.
        this.compass.stop();
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackArticleRead(app.download2.Issue issue) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackArticleShare(app.download2.Issue issue) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackContentView(ContentType content, String title) {
        jp.i_2.f(content, "content");
        jp.i_2.f(title, "title");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackDownload(String id, String name, DownloadOrigin origin) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackError(String message) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackEvent(String name, String value) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackIssueDownload(Newspaper newspaper) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackIssueRead(Newspaper newspaper) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPermission(boolean granted, String name, String value, DownloadOrigin flowType) {
        jp.i_2.f(flowType, "flowType");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPermissionState(PermissionState action) {
        jp.i_2.f(action, "action");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPrice(double amount, String currency) {
    }

    /**
     * Uses only article; source, label, article2 and flag are ignored, and a null article throws a
     * NullPointerException when the URL is built.
     */
    @Override // app.analytics2.AnalyticsTracker
    public final void trackPurchase(String source, String label, Article article, Article article2, boolean flag) {
        // Starts a new Compass page for the article URL
        CompassTracking compassTracking = this.compass;
        // The display name is appended as it is after siteUrl and "/article/"; for example,
        // siteUrl S and display name Budget give S/article/Budget.
        String url = this.settings.oemBuildParams.siteUrl + "/article/" + article.getDisplayName();
        Objects.requireNonNull(compassTracking);
        jp.i_2.f(url, "url");
        // Fails fast with IllegalStateException before touching the session, so CompassTracking
        // must have been initialized before any trackPurchase call.
        if (!compassTracking.isInitialized()) {
            throw new IllegalStateException("Compass not initialized. Make sure CompassTracking::initialize has been called");
        }
        SessionManager session = compassTracking.getConfig();
        jb.a_2 page = new jb.a_2(url);
        Objects.requireNonNull(session);
        // Before the new page replaces session.user, the previous page's a value is copied into
        // session.userId; on the first call user is null and userId keeps whatever it held.
        jb.a_2 previousPage = session.user;
        if (previousPage != null) {
            session.userId = previousPage.a;
        }
        session.user = page;
        // Headers on the config are cleared on every new page, so none set for the previous page
        // carry over.
        compassTracking.getConfig().headers.clear();
        // The emitter is fetched from CompassTracking's static delegate rather than created here,
        // so successive calls reset and restart the same object.
        IngestPingEmitter emitter = (IngestPingEmitter) CompassTracking.pingEmitter$delegate.getValue();
        Objects.requireNonNull(emitter);
        emitter.g = null;
        // Adding the emitter again on later calls does not register it twice, because a lifecycle
        // registry keeps each observer only once.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(emitter);
        // The emitter's state is replaced with a new lb.b_2 holding the url and the current
        // System.currentTimeMillis(), with 0, null and 0L for the remaining arguments.
        emitter.e = new lb.b_2(url, 0, null, System.currentTimeMillis(), 0L);
        // Launches PingEmitterLoop in the emitter's scope d with the default start mode, then
        // returns without waiting; each call launches another coroutine.
        kotlinx.coroutines.BuildersKt.launch(emitter.d, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new PingEmitterLoop(emitter).start(scope, continuation));
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPurchaseCompleted(String productId, String title, String price, String currency) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPurchaseItem(PurchaseItem item, Newspaper newspaper) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPurchaseStart() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackReaderClose() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackReaderOpen() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackRestore() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackScreen(String name) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackScreenAction(ScreenName card, DialogAction action, Tab context) {
        jp.i_2.f(card, "card");
        jp.i_2.f(action, "action");
        jp.i_2.f(context, "context");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackSearch(String query) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackSubscription(Article article) {
        jp.i_2.f(article, "article");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackToggle(String key, boolean enabled) {
    }

    @Override // app.analytics2.PromoTrackingListener
    public final void trackSponsorCarouselTap(Activity activity, int position, String title) {
        jp.i_2.f(title, "title");
    }

    @Override // app.analytics2.PromoTrackingListener
    public final void trackWelcomeMessageTap(int position, String title) {
        jp.i_2.f(title, "title");
    }
}
