/*
 * Reports a few screen and purchase events to the Spoor client and keeps the client's id and
 * service reference current. Construction fills the client's ids through
 * SpoorSession.refreshSessionIds and then subscribes two bus handlers, one for ServicePair and one
 * for ServiceFlag events. Only openArticle, trackPurchase and showSearch send anything. Each
 * passes a screen name and an optional value to SpoorSession.sendEvent, which runs a type 0
 * TaskCallable on an io thread to post the event. The other AnalyticsTracker overrides have empty
 * bodies, and ids are read when each event runs, so events only post once the client holds a Spoor
 * id.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import bus.EventBus;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.events.DispatchingConsumer;

import app.issue2.Article;
import app.auth2.ErrorConsumer;
import spoor.SpoorClient;

import app.settings2.DeviceIdProvider;

import app.event.ServiceFlag;
import app.event.ServicePair;

import app.authorization.ui.CallbackDispatcher;

import app.download2.Issue;

import java.nio.charset.Charset;
import java.util.UUID;

import app.catalog.Newspaper;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import app.connection.ServiceRepository;

import io.reactivex.internal.operators.single.SingleFromCallable;

import kotlin.text.Charsets;

import app.analytics2.AnalyticsTracker;

/**
 * Lets the bus subscriptions in the constructor drop the disposables that subscribe returns.
 */
@SuppressLint({ "CheckResult" })
public final class SpoorAnalyticsListener implements AnalyticsTracker
{
    // Source of the raw device id that refreshSessionIds hashes into the Spoor id.
    public final DeviceIdProvider newspaperSource;
    // Supplies the default service whose internal reference number is sent with each event.
    public final ServiceRepository serviceProvider;
    // Created once per listener; its sendEvent and refreshSessionIds read the two fields above.
    public final SpoorSession session;

    public SpoorAnalyticsListener(final Context context, final DeviceIdProvider newspaperSource, final ServiceRepository serviceProvider) {
        super();
        this.newspaperSource = newspaperSource;
        this.serviceProvider = serviceProvider;
        this.session = new SpoorSession();
        // Needs SpoorClient.instance to exist already, otherwise it throws and the listener is
        // never built. It runs before the subscriptions below, so the client ids are set before
        // either of this listener's bus handlers can fire.
        this.session.refreshSessionIds();
        // The disposable is not kept, so this class never cancels the subscription.
        EventBus.instance.listen(ServicePair.class).subscribe(new CallbackDispatcher(this, 3));
        EventBus.instance.listen(ServiceFlag.class).subscribe(new DispatchingConsumer(this, 2));
    }

    @Override
    public void trackScreen(final String section) {
    }

    @Override
    public void trackCustomEvent(final String from, final String to) {
    }

    @Override
    public void startSession()
    {

    }

    @Override
    public void endSession()
    {

    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void trackScreenAction(final ScreenName card, final DialogAction action, final Tab context) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void trackError(final String message) {
    }

    @Override
    public void trackAppStart() {
    }

    @Override
    public void trackAppOpen()
    {

    }

    @Override public void trackReaderOpen() { }

    @Override public void trackReaderClose() { }

    @Override
    public void trackRestore()
    {

    }

    @Override
    public void trackSearch(final String query) {
    }

    @Override
    public void openArticle(final Issue issue) {
        // The issue argument is not used; only the screen name "replica" is sent, with no value.
        this.session.sendEvent("replica", null);
    }

    @Override
    public void trackArticleRead(final Issue issue) {
    }

    @Override
    public void trackIssueDownload(Newspaper newspaper)
    {

    }

    @Override
    public void trackIssueRead(Newspaper newspaper)
    {
    }

    @Override
    public void trackContentView(final ContentType content, final String title) {
    }

    @Override
    public void trackPrice(final double price, final String currency) {
    }

    @Override
    public void trackArticleShare(final Issue issue) {
    }

    @Override
    public void trackPurchaseStart()
    {

    }

    @Override
    public void trackPermission(boolean isAllowed, String feature, String source, DownloadOrigin flowType)
    {

    }

    @Override
    public void trackPermissionState(PermissionState action) {
    }

    @Override
    public void trackPurchase(final String source, final String label, final Article article, final Article otherArticle, final boolean flag) {
        // The article must be non-null, or this throws before any event is
        // queued.
        this.session.sendEvent("article", article.getId());
    }

    @Override
    public void trackPurchaseCompleted(String orderId, String productId, String amount, String currency)
    {

    }

    @Override
    public void trackPurchaseItem(PurchaseItem purchaseItem, Newspaper newspaper) {}

    @Override
    public void trackSubscription(final Article article) {
    }

    @Override
    public void trackToggle(final String name, final boolean enabled) {
    }

    @Override
    public void trackEvent(final String name, final String value) {
    }

    @Override
    public void selectPublication(final String publication) {
    }

    @Override
    public void trackDownload(final String source, final String label, final DownloadOrigin downloadOrigin) {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void showHome(final Activity activity) {
    }

    @Override
    public void showIssue(final Activity context, final Newspaper newspaper) {
    }

    @Override
    public void showCollectionDetails(final Activity activity, final Collection collection) {
    }

    @Override
    public void showArticleDetails(final Activity context, final Issue newspaper) {
    }

    @Override
    public void showArticle(final Activity context, final Issue newspaper) {
    }

    @Override
    public void showSearch(final Activity activity, final String query) {
        // The query is not sent; every search reports the screen "catalog" with a null value.
        this.session.sendEvent("catalog", null);
    }

    @Override
    public void showPublication(final Activity context, final String term) {
    }

    @Override
    public void showDownloads(final Activity activity) {
    }

    @Override
    public void showSettings(final Activity activity) {
    }

    @Override
    public void showFeed(final Activity activity, final String name, final FeedSection contextName) {
    }

    @Override
    public void refreshFeed() {
    }

    @Override
    public void showSignIn(final Activity activity) {
    }

    @Override
    public void showShare(final Activity activity) {
    }

    @Override
    public void showHelp(final Activity activity) {
    }

    @Override
    public void setAnalyticsEnabled(final boolean enabled) {
    }

    @Override
    public void setNotificationsEnabled(final boolean enabled) {
    }

    @Override
    public void setIssueFavorite(Newspaper newspaper, boolean isFavorite)
    {

    }

    @Override
    public void showWebPage(final Activity context, final String url, final String term) {
    }

    @Override
    public void setCurrentPage(final int page) {
    }

    @Override
    public void showPurchase(final Activity activity) {
    }

    @Override
    public void showPaywall(final Activity activity) {
    }

    @Override
    public void showSubscription(final Activity context, final Article article) {
    }

    @Override
    public void showPaywallFor(final Activity context, final Article article) {
    }

    @Override
    public void showOnboarding(final Activity activity) {
    }

    @Override
    public void showPersonalization(final Activity activity) {
    }

    @Override
    public void showNotifications(final Activity activity) {
    }

    @Override
    public void showIssueReader(final Activity activity, final Newspaper newspaper) {
    }

    @Override
    public void showAccount(final Activity activity) {
    }

    @Override
    public void bindService(final String method, final Service service) {
    }

    // Sends screen events to Spoor and keeps its ids current.
    public final class SpoorSession {

        /**
         * Each event runs on the default scheduler. A success is ignored, and errors go to
         * ErrorConsumer.GENERIC_ERROR_HANDLER.
         */
        public final void sendEvent(final String screen, final String value) {
            // Type 0 selects the Spoor send branch of TaskCallable, with screen as its first input
            // and value as its second.
            final TaskCallable task = new TaskCallable(screen, value, 0);
            // subscribeOn(Schedulers.io()) makes the callable, including building and enqueueing
            // the request, run on an io thread rather than the caller's.
            final Single sendEventTask = new SingleFromCallable<>(task).subscribeOn(Schedulers.io());

            // NOOP_RESULT ignores the Unit result. The callable catches and logs its own
            // RuntimeExceptions, so only the missing-client error, thrown before its try block,
            // reaches the error handler.
            sendEventTask.subscribe(new ConsumerSingleObserver<>(SwitchConsumer.NOOP_RESULT, ErrorConsumer.GENERIC_ERROR_HANDLER));
        }

        /**
         * Derives the client's spoorId from the device id and its serviceRefNumber from the
         * default service; both are overwritten on each call, with null when their source is
         * missing.
         */
        public final void refreshSessionIds() {

            final SpoorClient client = SpoorClient.instance;
            if (client == null) {
                // Same check and message as the send task uses.
                throw new RuntimeException("Spoor is not initialized");
            }

            final byte[] noBytes = null;

            final byte[] idBytes;
            // A null device id leaves the Spoor id null, and later sends then log "Spoor id is not
            // set" instead of posting.
            if (newspaperSource.deviceId != null) {
                final Charset utf_8 = Charsets.UTF_8;
                idBytes = newspaperSource.deviceId.getBytes(utf_8);
            }
            else {
                idBytes = noBytes;
            }

            // nameUUIDFromBytes gives a version 3 name-based UUID, so a given device id always
            // maps to the same UUID string, and the raw id itself is not put on the client.
            final String deviceId = idBytes != null ? UUID.nameUUIDFromBytes(idBytes).toString() : null;

            String defaultServiceId = null;

            // With no default service the reference number becomes null rather than keeping a
            // value from an earlier call.
            Service defaultService = serviceProvider.getDefaultService();

            if (defaultService != null) {
                defaultServiceId = defaultService.getInternalRefNumber();
            }

            // Both fields are written only after every lookup above has finished, so a throw above
            // leaves the old values in place.
            client.spoorId = deviceId;
            client.serviceRefNumber = defaultServiceId;
        }
    }
}
