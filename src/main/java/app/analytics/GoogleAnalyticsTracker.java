/*
 * Sends Google Analytics screen views and events for reader navigation. Each hit carries custom
 * dimensions taken from the service repository, the subscription state and the current sponsored
 * zone. The constructor creates a Tracker only when analytics are enabled and a web id is set;
 * otherwise, or when setup throws, tracker stays null and every send is skipped. Callbacks build
 * screen paths for sendScreen or labels for sendEvent, and these route through sendScreenHit and
 * sendHit. Those two methods hold a hit back until the subscription status loads whenever the
 * service lacks subscriptionInfo. sendScreen and sendEvent catch and log any Throwable instead of
 * rethrowing it.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.internal.gtm.zzbx;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.analytics2.AnalyticsTracker;
import app.api.SubscriptionStatus;
import app.catalog.Newspaper;
import app.connection.ServiceRepository;
import app.connection.SubscriptionState;
import app.hotspot.HotspotManager;
import app.mirovik.Mirovik;
import app.issue2.Article;
import app.issue2.Issue;
import app.issue2.IssuePage;
import app.issue2.TextContent;
import app.settings2.AppConfig;

import java.util.ArrayList;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import timber.log.Timber;

public final class GoogleAnalyticsTracker implements AnalyticsTracker {
    /**
     * Its currentZone is read on every hit without a null check, so it must be set before anything
     * is sent; sponsored zones add dimensions 2 and 3.
     */
    public final HotspotManager readerState;
    /**
     * Supplies servicesKey, which is sent as dimension 1 when it is non-null.
     */
    public final ServiceRepository appState;
    /**
     * Null when analytics are disabled, no web id is configured or setup failed; every send path
     * checks it, so a null tracker silently drops hits.
     */
    public Tracker tracker;

    public GoogleAnalyticsTracker(Context context, AppConfig appConfig, HotspotManager hotspotManager, ServiceRepository serviceRepository) {
        this.readerState = hotspotManager;
        this.appState = serviceRepository;
        // Any Throwable thrown while setting up is logged and leaves tracker null, so analytics
        // setup can never make construction fail.
        try {
            AppConfig.AnalyticsSettings analyticsSettings = appConfig.analyticsSettings;
            String webId = analyticsSettings.googleAnalyticsWebId;
            // A tracker is built only when enableGoogleAnalytics is true and webId is non-empty;
            // for example, enabled with webId "" leaves tracker null.
            if (analyticsSettings.enableGoogleAnalytics && webId != null && webId.length() > 0) {
                // Only the static field is read; the value is not used.
                ArrayList list = x5.a_2.h;
                GoogleAnalytics analytics = zzbx.zzg(context).zzc();
                Tracker newTracker;
                // The Tracker is created from analytics.d and its zzW call is made while holding
                // the GoogleAnalytics instance's monitor, so two trackers built at once do not run
                // that step concurrently.
                synchronized (analytics) {
                    newTracker = new Tracker(analytics.d, webId);
                    newTracker.zzW();
                }
                newTracker.a = true;
                this.tracker = newTracker;
            }
        } catch (Throwable error) {
            Timber.Forest.d(error);
            this.tracker = null;
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showCollectionDetails(Activity activity, Collection collection) {
        // A null collection throws here, because the path is built before sendScreen's try block.
        sendScreen(android.support.v4.media.b_2.f("/pressreader/bookmarks/").append(collection.displayName).toString());
    }

    /**
     * With an issue whose currentPageNumber is 3 and whose title is non-empty, the screen ends in
     * read/section//page/3 and the event is Page with label 3. An empty title drops the section//
     * part, and a null issue yields page/null with the label "null".
     */
    @Override // app.analytics2.AnalyticsTracker
    public final void openArticle(app.download2.Issue issue) {
        String section;
        Integer pageNumber;
        String title;
        if (issue != null) {
            pageNumber = issue.currentPageNumber;
        } else {
            pageNumber = null;
        }
        if (issue != null) {
            title = issue.getTitle();
        } else {
            title = null;
        }
        if (title == null || title.length() == 0) {
            section = "";
        } else {
            section = "section//";
        }
        sendScreen("/pressreader/read/" + section + "page/" + pageNumber);
        sendEvent("Page", String.valueOf(pageNumber));
    }

    /**
     * Removes all whitespace from country and joins it to planCode with a dash: country "United
     * States" and plan code P1 give "UnitedStates-P1". A null country is appended by StringBuilder
     * as the text null, giving "null-P1".
     */
    public final String buildIssueLabel(SubscriptionState subscriptionState) {
        StringBuilder builder = new StringBuilder();
        String country = subscriptionState.country;
        String compactCountry = null;
        if (country != null) {
            compactCountry = new Regex("\\s").replace(country, "");
        }
        builder.append(compactCountry);
        builder.append('-');
        builder.append(subscriptionState.planCode);
        return builder.toString();
    }

    /**
     * Stores the name on the tracker under &cd, the screen name parameter, so it also applies to
     * later hits from this tracker. It then sends a screen view that may wait for the subscription
     * status. Anything thrown synchronously is logged, but a deferred send runs outside this try.
     */
    public final void sendScreen(String screenName) {
        try {
            Tracker analyticsTracker = this.tracker;
            if (analyticsTracker != null) {
                analyticsTracker.set("&cd", screenName);
                sendScreenHit(new HitBuilders.ScreenViewBuilder(), false);
            }
        } catch (Throwable error) {
            Timber.Forest.d(error);
        }
    }

    /**
     * Adds custom dimensions to an event hit and sends it. Dimension 1 is the services key, 2 and
     * 3 the sponsored mirovik id and industry, 4 the country/plan label, and 5 the account type.
     */
    @SuppressLint({"CheckResult"})
    public final void sendHit(HitBuilders.EventBuilder eventBuilder, boolean skipStatusWait) {
        Service service = androidx.recyclerview.widget.g_2.a();
        // Defers only when a service exists, its subscriptionInfo is still null and the caller did
        // not pass skipStatusWait; the retry passes true, so a hit is deferred at most once.
        if (!skipStatusWait && service != null && service.subscriptionInfo == null) {
            // Send once the subscription status has been loaded
            io.reactivex.Maybe statusSource = SubscriptionStatus.createSubscriptionObservable(service);
            // MaybeOnErrorComplete turns any error into completion, and the completion action is
            // empty; if the status request fails or ends without a value, the hit is dropped and
            // nothing is logged.
            io.reactivex.Maybe firstStatus = new io.reactivex.internal.operators.maybe.MaybeOnErrorComplete<>(statusSource, io.reactivex.internal.functions.Functions.alwaysTrue());
            firstStatus.subscribe(new io.reactivex.internal.operators.maybe.MaybeCallbackObserver<>(status -> sendHit(eventBuilder, true), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION));
            return;
        }
        ServiceRepository serviceRepository = this.appState;
        String servicesKey = serviceRepository.servicesKey;
        if (servicesKey != null) {
            eventBuilder.setCustomDimension(1, servicesKey);
        }
        // The service is read again rather than reused, so a retry after the status wait sees
        // whatever service and subscriptionInfo are current then.
        Service currentService = androidx.recyclerview.widget.g_2.a();
        // Dimension 4 gets the country-plan label and dimension 5 the account type only when
        // subscriptionInfo is present; a null account type leaves dimension 5 unset.
        if ((currentService == null ? null : currentService.subscriptionInfo) != null) {
            SubscriptionState subscriptionState = currentService.subscriptionInfo;
            if (subscriptionState != null) {
                eventBuilder.setCustomDimension(4, buildIssueLabel(subscriptionState));
                String accountType = subscriptionState.getAccountType();
                if (accountType != null) {
                    eventBuilder.setCustomDimension(5, accountType);
                }
            } else {
                Timber.Forest log = Timber.Forest;
                log.tag("GA");
                log.e("Status is null");
            }
        }
        Mirovik mirovik = this.readerState.currentZone;
        // Dimensions 2 and 3 carry the zone's mirovikId and mirovikIndustry only for sponsored
        // zones.
        if (mirovik.isSponsored()) {
            eventBuilder.setCustomDimension(2, mirovik.mirovikId);
            eventBuilder.setCustomDimension(3, mirovik.mirovikIndustry);
        }
        Tracker analyticsTracker = this.tracker;
        // The builder is filled even when tracker is null; the hit is just not sent.
        if (analyticsTracker != null) {
            analyticsTracker.send(eventBuilder.build());
        }
    }

    /**
     * Screen-view counterpart of sendHit, with the same status wait, retry flag and dimensions 1
     * to 5. Both methods apply identical rules, so changing only one makes screen views and events
     * carry different dimensions.
     */
    @SuppressLint({"CheckResult"})
    public final void sendScreenHit(HitBuilders.ScreenViewBuilder screenBuilder, boolean skipStatusWait) {
        Service service = androidx.recyclerview.widget.g_2.a();
        if (!skipStatusWait && service != null && service.subscriptionInfo == null) {
            // Send once the subscription status has been loaded
            io.reactivex.Maybe statusSource = SubscriptionStatus.createSubscriptionObservable(service);
            io.reactivex.Maybe firstStatus = new io.reactivex.internal.operators.maybe.MaybeOnErrorComplete<>(statusSource, io.reactivex.internal.functions.Functions.alwaysTrue());
            firstStatus.subscribe(new io.reactivex.internal.operators.maybe.MaybeCallbackObserver<>(status -> sendScreenHit(screenBuilder, true), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION));
            return;
        }
        ServiceRepository serviceRepository = this.appState;
        String servicesKey = serviceRepository.servicesKey;
        if (servicesKey != null) {
            screenBuilder.setCustomDimension(1, servicesKey);
        }
        Service currentService = androidx.recyclerview.widget.g_2.a();
        if ((currentService == null ? null : currentService.subscriptionInfo) != null) {
            SubscriptionState subscriptionState = currentService.subscriptionInfo;
            if (subscriptionState != null) {
                screenBuilder.setCustomDimension(4, buildIssueLabel(subscriptionState));
                String accountType = subscriptionState.getAccountType();
                if (accountType != null) {
                    screenBuilder.setCustomDimension(5, accountType);
                }
            } else {
                Timber.Forest log = Timber.Forest;
                log.tag("GA");
                log.e("Status is null");
            }
        }
        Mirovik mirovik = this.readerState.currentZone;
        if (mirovik.isSponsored()) {
            screenBuilder.setCustomDimension(2, mirovik.mirovikId);
            screenBuilder.setCustomDimension(3, mirovik.mirovikIndustry);
        }
        Tracker analyticsTracker = this.tracker;
        if (analyticsTracker != null) {
            analyticsTracker.send(screenBuilder.build());
        }
    }

    /**
     * Builds an event in the fixed category Reading with value 0, so sendEvent("Page", "3") sends
     * action Page and label 3. Nothing is built when tracker is null, and any Throwable is logged
     * rather than thrown.
     */
    public final void sendEvent(String action, String label) {
        try {
            if (this.tracker != null) {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.set("&ea", action);
                eventBuilder.set("&ec", "Reading");
                eventBuilder.set("&el", label);
                eventBuilder.set("&ev", Long.toString(0L));
                sendHit(eventBuilder, false);
            }
        } catch (Throwable error) {
            Timber.Forest.d(error);
        }
    }

    /**
     * Sends a feed path when the article has no issue info, otherwise a section page path, each
     * followed by an event.
     */
    @Override // app.analytics2.AnalyticsTracker
    public final void showSubscription(Activity context, Article article) {
        jp.i_2.f(context, "context");
        jp.i_2.f(article, "article");
        Issue issue = article.issue;
        // issueInfo is null when either article.issue or its getIssueInfo() is null.
        app.download2.Issue issueInfo = issue == null ? null : issue.getIssueInfo();
        TextContent leadBlock = article.getLeadBlock(true);
        String section = "";
        if (issueInfo == null) {
            // The lead block is appended by string conversion, so a null one appears as null; the
            // same path is also the event label under action Feed.
            String path = "/pressreader/read/feed/" + leadBlock;
            sendScreen(path);
            sendEvent("Feed", path);
            return;
        }
        // fallbackPublication must be non-null here. A blank sectionName omits the section part;
        // for example, pageIndex 4, section World and lead block L give
        // read/section/section/World/page/4/textL.
        IssuePage page = article.fallbackPublication;
        int pageIndex = page.pageIndex;
        String sectionTitles = page.sectionName;
        jp.i_2.e(sectionTitles, "sectionTitles");
        if (!StringsKt.isBlank(sectionTitles)) {
            section = "section/" + sectionTitles + "/";
        }
        sendScreen("/pressreader/read/section/" + section + "page/" + pageIndex + "/text" + leadBlock);
        sendEvent("Text", "pageView");
    }

    /**
     * Like the other empty or argument-only callbacks in this class, this one sends nothing to
     * Google Analytics.
     */
    @Override // app.analytics2.AnalyticsTracker
    public final void trackAppStart() {
    }

    /**
     * This and the other fixed-name callbacks pass a constant screen name to sendScreen, so they
     * follow the same dimension and status-wait rules.
     */
    @Override // app.analytics2.AnalyticsTracker
    public final void showPaywall(Activity activity) {
        sendScreen("/pressreader/manage_subscriptions");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showSignIn(Activity activity) {
        sendScreen("screen_free_trial");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showSettings(Activity activity) {
        sendScreen("screen_explore_supplement_screen");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackScreenAction(ScreenName card, DialogAction action, Tab context) {
        jp.i_2.f(card, "card");
        jp.i_2.f(action, "action");
        jp.i_2.f(context, "context");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showOnboarding(Activity activity) {
        sendScreen("screen_explore_publication_details");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void setCurrentPage(int page) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackSearch(String query) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showArticle(Activity context, app.download2.Issue newspaper) {
        jp.i_2.f(context, "context");
        jp.i_2.f(newspaper, "newspaper");
        // The issue id from getMetadata().getId2() sits between the issue prefix and /replica;
        // showArticleDetails builds the same path ending in /textview.
        sendScreen("/pressreader/issue/" + newspaper.getMetadata().getId2() + "/replica");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void refreshFeed() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void clearCache() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showDownloads(Activity activity) {
        sendScreen("screen_auth_sign_in");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void setNotificationsEnabled(boolean enabled) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void setAnalyticsEnabled(boolean enabled) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackIssueRead(Newspaper newspaper) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void startSession() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void endSession() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackCustomEvent(String from, String to) {
        jp.i_2.f(from, "from");
        jp.i_2.f(to, "to");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showHelp(Activity activity) {
        sendScreen("/pressreader/downloaded");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackArticleShare(app.download2.Issue issue) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackDownload(String id, String name, DownloadOrigin origin) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackError(String message) {
        sendScreen("/pressreader/authorize/successful");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showShare(Activity activity) {
        sendScreen("screen_splash");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackToggle(String key, boolean enabled) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackContentView(ContentType content, String title) {
        jp.i_2.f(content, "content");
        jp.i_2.f(title, "title");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void flush() {
        sendScreen("/pressreader/authorize");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void setIssueFavorite(Newspaper newspaper, boolean favorite) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackAppOpen() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackArticleRead(app.download2.Issue issue) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showIssue(Activity context, Newspaper newspaper) {
        jp.i_2.f(context, "context");
        // A null newspaper throws when getEffectiveCid is called, outside sendScreen's catch.
        sendScreen("/pressreader/listen/" + newspaper.getEffectiveCid());
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPersonalization(Activity activity) {
        sendScreen("screen_welcome");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showArticleDetails(Activity context, app.download2.Issue newspaper) {
        jp.i_2.f(context, "context");
        jp.i_2.f(newspaper, "newspaper");
        sendScreen("/pressreader/issue/" + newspaper.getMetadata().getId2() + "/textview");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showFeed(Activity activity, String query, FeedSection contextName) {
        jp.i_2.f(contextName, "contextName");
        // A null query is concatenated as null; for example, a section value news and query rain
        // give search/news/rain.
        sendScreen("/pressreader/search/" + contextName.getValue() + "/" + query);
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPurchaseStart() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void reset() {
        sendScreen("screen_auth_sign_up");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void selectPublication(String section) {
        jp.i_2.f(section, "section");
        // Appends the section string unchanged under the Settings path.
        sendScreen("/pressreader/Settings/" + section);
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPublication(Activity context, String term) {
        jp.i_2.f(context, "context");
        jp.i_2.f(term, "term");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void bindService(String method, Service service) {
        jp.i_2.f(method, "method");
        jp.i_2.f(service, "service");
        // The method name becomes the last path segment under authorize; service is passed to
        // jp.i_2.f but not used otherwise.
        sendScreen("/pressreader/authorize/" + method);
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackIssueDownload(Newspaper newspaper) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPermission(boolean granted, String name, String value, DownloadOrigin flowType) {
        jp.i_2.f(flowType, "flowType");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void stop() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackEvent(String name, String value) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPurchase(String source, String label, Article article, Article article2, boolean flag) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showAccount(Activity activity) {
        sendScreen("screen_home_latest_news");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackScreen(String name) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showWebPage(Activity context, String source, String term) {
        jp.i_2.f(context, "context");
        jp.i_2.f(term, "term");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPurchase(Activity activity) {
        sendScreen("/pressreader/settings/accounts");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showNotifications(Activity activity) {
        sendScreen("screen_expired_free_trial");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackSubscription(Article article) {
        jp.i_2.f(article, "article");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackRestore() {
        sendScreen("/pressreader/singup");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showSearch(Activity activity, String name) {
        // A null name yields publications/null.
        sendScreen("/pressreader/publications/" + name);
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPurchaseCompleted(String productId, String title, String price, String currency) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackReaderOpen() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackReaderClose() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPermissionState(PermissionState action) {
        jp.i_2.f(action, "action");
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPurchaseItem(PurchaseItem item, Newspaper newspaper) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showIssueReader(Activity activity, Newspaper newspaper) {
        jp.i_2.f(newspaper, "newspaper");
        // Uses the same getEffectiveCid value as showIssue, but under the order path instead of
        // listen.
        sendScreen("/pressreader/order/" + newspaper.getEffectiveCid());
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void trackPrice(double amount, String currency) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showPaywallFor(Activity context, Article article) {
        jp.i_2.f(context, "context");
        jp.i_2.f(article, "article");
        // The article's slug is appended as the last path segment under comments.
        sendScreen("/pressreader/comments/" + article.getSlug());
    }

    @Override // app.analytics2.AnalyticsTracker
    public final void showHome(Activity activity) {
        sendScreen("screen_home_latest_issues");
    }
}
