/*
 * Reports app events to one of two analytics backends, fixed at construction by the integer kind.
 * Kind 0 holds a FirebaseAnalytics instance and an AppConfig: its constructor subscribes two
 * callbacks to EventBus and sets the user identity, and most interface methods build a Bundle and
 * log a named event, or send a screen_view through the two-argument trackScreen helper. Kind 1
 * holds a KymAnalyticsConfigRepository and a KymAnalyticsDataService and does no setup. Its only
 * work is in trackArticleRead and trackArticleShare, which load the KYM config and pass the issue
 * to a subscriber. Every other interface method ignores kind 1.
 */
package app.analytics;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.IndexedCallback;
import androidx.recyclerview.widget.ServiceLocator;

import app.analytics2.AnalyticsTracker.ContentType;
import app.analytics2.AnalyticsTracker.DialogAction;
import app.analytics2.AnalyticsTracker.DownloadOrigin;
import app.analytics2.AnalyticsTracker.FeedSection;
import app.analytics2.AnalyticsTracker.PermissionState;
import app.analytics2.AnalyticsTracker.PurchaseItem;
import app.analytics2.AnalyticsTracker.ScreenName;
import app.analytics2.AnalyticsTracker.Tab;
import app.books.ResponseHandler;
import app.catalog.ActionCallback;
import app.catalog.Newspaper;
import app.dispatch.KymAnalyticsConfigRepository;
import app.download2.Issue;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.events.ResultConsumer;
import app.issue2.Article;
import app.connection.IssueInfo;
import app.issue2.IssuePage;
import app.issue2.TextContent;
import app.settings2.AppConfig;

import kotlin.collections.CollectionsKt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import bus.EventBus;

import java.util.HashSet;
import java.util.Objects;

import logging.Logger;

/**
 * Implements the interface of the same simple name from app.analytics2. Each interface method
 * switches on kind, and a kind with no matching case returns without doing anything. Only
 * trackArticleRead and trackArticleShare have a branch for kinds other than 0.
 */
public final class AnalyticsTracker implements app.analytics2.AnalyticsTracker {

    // 0: Firebase tracker, 1: KYM tracker
    public final int kind;
    /**
     * Holds a FirebaseAnalytics for kind 0 and a KymAnalyticsConfigRepository for kind 1. The
     * methods cast it to the type that matches their own case, so the field must keep the type its
     * constructor stored.
     */
    public final Object backend;
    /**
     * Holds an AppConfig for kind 0, read by setUserIdentity, and a KymAnalyticsDataService for
     * kind 1, which no shown method reads.
     */
    public final Object dataSource;

    /**
     * Builds a kind-0 tracker. The fields are assigned before the subscriptions and the identity
     * call because both pass or use this. A null backend is accepted, and every kind-0 method then
     * skips its logging.
     */
    public AnalyticsTracker(FirebaseAnalytics backend, AppConfig config) {
        this.kind = 0;
        this.backend = backend;
        this.dataSource = config;
        // Registers this tracker with IndexedCallback (index 3) for ServicePair events. What the
        // callback does is defined in that class.
        EventBus.builder
            .ofType(ServicePair.class)
            .subscribe(new IndexedCallback(this, 3));
        // Registers this tracker with ResultConsumer (index 6) for ServiceFlag events on the same
        // bus.
        EventBus.builder
            .ofType(ServiceFlag.class)
            .subscribe(new ResultConsumer(this, 6));
        // Sets the user ID once at construction, so the backend has an identity before any event
        // method runs.
        setUserIdentity();
    }

    /**
     * Builds a kind-1 tracker with no bus subscriptions and no identity call, so setUserIdentity
     * is never run on this path.
     */
    public AnalyticsTracker(KymAnalyticsConfigRepository backend, KymAnalyticsDataService dataSource) {
        this.kind = 1;
        this.backend = backend;
        this.dataSource = dataSource;
    }

    /**
     * Shared helper for all screen events: it logs a screen_view event with the given name and
     * class. Many callers pass null as screenClass, and the Bundle then stores a null value under
     * screen_class. It casts backend without checking kind, so it expects a FirebaseAnalytics or
     * null there.
     */
    public final void trackScreen(String name, String screenClass) {
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", name);
            bundle.putString("screen_class", screenClass);
            firebaseAnalytics.logEvent("screen_view", bundle);
        }
    }

    /**
     * Reads the internal reference number of the service that ServiceLocator reports as current
     * and sends it as the user ID. It casts backend to FirebaseAnalytics and dataSource to
     * AppConfig, so it relies on the field types set by the kind-0 constructor.
     */
    public final void setUserIdentity() {
        Service service2 = ServiceLocator.currentService();
        // refNum is null when no service is current, and that null is passed on to setUserId and
        // setUserProperty unchanged.
        String refNum = service2 != null ? service2.getInternalRefNumber() : null;

        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserId(refNum);
        }
        // Sends the same reference number a second time, as the uid_custom user property, but only
        // when the config's analytics settings turn that on.
        if (((AppConfig) dataSource).analyticsSettings.sendUserIdAsUserProperty) {
            FirebaseAnalytics firebaseAnalytics2 = (FirebaseAnalytics) backend;
            if (firebaseAnalytics2 != null) {
                firebaseAnalytics2.setUserProperty("uid_custom", refNum);
            }
        }
    }

    /**
     * For kind 0, logs a login event with the given method string under the key method. The
     * service argument is not used.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void bindService(String method, Service service) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("method", method);
                    firebaseAnalytics.logEvent("login", bundle);
                }
                return;
        }
    }

    /**
     * Logs PR_SourceAndFeed with an empty Bundle, whereas endSession, flush and trackRestore pass
     * null as their parameters.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void clearCache() {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("PR_SourceAndFeed", new Bundle());
                }
                return;
        }
    }

    /**
     * Logs PR_All_Payment_Options with no parameters.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void endSession() {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("PR_All_Payment_Options", null);
                }
                return;
        }
    }

    /**
     * Logs PR_Signin_Form with no parameters.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void flush() {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("PR_Signin_Form", null);
                }
                return;
        }
    }

    /**
     * Has no case for either kind, so a call does nothing.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void openArticle(Issue newspaper) {
        switch (this.kind) {
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void reset() {
        switch (this.kind) {
            case 0:
                trackScreen("screen_auth_sign_up", null);
                return;
        }
    }

    /**
     * The screen name is built by string concatenation, so a null screenName gives "Section -
     * null".
     */
    @Override // app.analytics2.AnalyticsTracker
    public void selectPublication(String screenName) {
        switch (this.kind) {
            case 0:
                trackScreen("Section - " + screenName, "PR_Settings");
                return;
        }
    }

    /**
     * Has no case for either kind, so the enabled flag is not passed to any backend.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void setAnalyticsEnabled(boolean enabled) {
        switch (this.kind) {
        }
    }

    /**
     * The int is sent under the key age on the PR_Issue_Date_Changed event. For example, slug 7
     * logs age=7.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void setCurrentPage(int slug) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("age", slug);
                    firebaseAnalytics.logEvent("PR_Issue_Date_Changed", bundle);
                }
                return;
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void setIssueFavorite(Newspaper method, boolean service) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", service ? "added" : "removed");
                    bundle.putString("title", method.getEffectiveCid());
                    firebaseAnalytics.logEvent("PR_AutoDownload_Switched", bundle);
                }
                return;
        }
    }

    /**
     * Sends the boolean unchanged under result on PR_Account_Delete.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void setNotificationsEnabled(boolean service) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", service);
                    firebaseAnalytics.logEvent("PR_Account_Delete", bundle);
                }
                return;
        }
    }

    /**
     * Sends a fixed screen name. The activity is not used.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showAccount(Activity context) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_home_latest_news", null);
                return;
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void showArticle(Activity activity, Issue issue) {
        switch (this.kind) {
            case 0:
                String name = issue.getMetadata().getSlug();
                trackScreen(name, "PR_Replica");
                return;
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void showArticleDetails(Activity activity, Issue issue) {
        switch (this.kind) {
            case 0:
                String name = issue.getMetadata().getSlug();
                trackScreen(name, "PR_Issue_Flow");
                return;
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void showCollectionDetails(Activity activity, Collection collection) {
        switch (this.kind) {
            case 0:
                trackScreen("Bookmarks - " + collection.displayName, "PR_Bookmarks");
                return;
        }
    }

    /**
     * Sends the fixed name screen_auth_sign_in. The activity is not used.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showDownloads(Activity method) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_auth_sign_in", null);
                return;
        }
    }

    /**
     * Combines the query with the section's getValue() in parentheses. For example, query "tax"
     * and a section whose value is V give "Search Results for tax (V)". A null contextName throws,
     * while a null query becomes "null".
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showFeed(Activity activity, String query, FeedSection contextName) {
        switch (this.kind) {
            case 0:
                trackScreen("Search Results for " + query + " (" + contextName.getValue() + ")", "PR_Search");
                return;
        }
    }

    /**
     * Sends the screen Downloaded with the class PR_Downloaded.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showHelp(Activity method) {
        switch (this.kind) {
            case 0:
                trackScreen("Downloaded", "PR_Downloaded");
                return;
        }
    }

    /**
     * Sends the fixed name screen_home_latest_issues with a null class.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showHome(Activity context) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_home_latest_issues", null);
                return;
        }
    }

    /**
     * Builds the screen name from the newspaper's effective CID, with PR_Listen as the class.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showIssue(Activity method, Newspaper service) {
        switch (this.kind) {
            case 0:
                trackScreen("Listen to " + service.getEffectiveCid(), "PR_Listen");
                return;
        }
    }

    /**
     * Builds "Order " plus the newspaper's effective CID, reported under PR_Issue_Order.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showIssueReader(Activity activity, Newspaper newspaper) {
        switch (this.kind) {
            case 0:
                trackScreen("Order " + newspaper.getEffectiveCid(), "PR_Issue_Order");
                return;
        }
    }

    /**
     * Sends the fixed name screen_expired_free_trial.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showNotifications(Activity method) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_expired_free_trial", null);
                return;
        }
    }

    /**
     * Sends the fixed name screen_explore_publication_details.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showOnboarding(Activity method) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_explore_publication_details", null);
                return;
        }
    }

    /**
     * Sends the screen My Subscription with the class PR_MySubscriptions.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showPaywall(Activity method) {
        switch (this.kind) {
            case 0:
                trackScreen("My Subscription", "PR_MySubscriptions");
                return;
        }
    }

    /**
     * Builds the screen name from the article slug, reported under PR_Comments.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showPaywallFor(Activity method, Article service) {
        switch (this.kind) {
            case 0:
                trackScreen("Comments list for " + service.getSlug(), "PR_Comments");
                return;
        }
    }

    /**
     * Sends the fixed name screen_welcome.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showPersonalization(Activity method) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_welcome", null);
                return;
        }
    }

    /**
     * Logs an event rather than a screen view: PR_Search_Activated, carrying the term. The
     * activity is not used.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showPublication(Activity activity, String term) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("term", term);
                    firebaseAnalytics.logEvent("PR_Search_Activated", bundle);
                }
                return;
        }
    }

    /**
     * Sends the screen Accounts with the class PR_Accounts.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showPurchase(Activity context) {
        switch (this.kind) {
            case 0:
                trackScreen("Accounts", "PR_Accounts");
                return;
        }
    }

    /**
     * The string argument becomes the screen name unchanged, with PR_Catalog as the class.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showSearch(Activity method, String service) {
        switch (this.kind) {
            case 0:
                trackScreen(service, "PR_Catalog");
                return;
        }
    }

    /**
     * Sends the fixed name screen_explore_supplement_screen.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showSettings(Activity activity) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_explore_supplement_screen", null);
                return;
        }
    }

    /**
     * Sends the fixed name screen_splash.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showShare(Activity method) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_splash", null);
                return;
        }
    }

    /**
     * Sends the fixed name screen_free_trial.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showSignIn(Activity method) {
        switch (this.kind) {
            case 0:
                trackScreen("screen_free_trial", null);
                return;
        }
    }

    /**
     * The article slug is the screen name, reported under PR_Article_Text.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showSubscription(Activity activity, Article article) {
        switch (this.kind) {
            case 0:
                String slug = article.getSlug();
                trackScreen(slug, "PR_Article_Text");
                return;
        }
    }

    /**
     * The mediaUrl argument is stored under type and term under name on
     * PR_Search_Dropdown_Clicked.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void showWebPage(Activity context, String mediaUrl, String term) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", mediaUrl);
                    bundle.putString("name", term);
                    firebaseAnalytics.logEvent("PR_Search_Dropdown_Clicked", bundle);
                }
                return;
        }
    }

    /**
     * refreshFeed, startSession, stop, trackAppOpen and trackAppStart have empty switches, so they
     * do nothing for any kind.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void refreshFeed() {
        switch (this.kind) {
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void startSession() {
        switch (this.kind) {
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void stop() {
        switch (this.kind) {
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackAppOpen() {
        switch (this.kind) {
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackAppStart() {
        switch (this.kind) {
        }
    }

    /**
     * Kind 0 returns at once. Any other kind calls load() on the KYM config repository and
     * subscribes a ResponseHandler built from the issue, this tracker and index 1. Whatever is
     * reported happens in that subscriber, not in this method.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackArticleRead(Issue newspaper) {
        switch (this.kind) {
            case 0:
                return;
            default:
                ((KymAnalyticsConfigRepository) backend).load()
                    .subscribe(new ResponseHandler(newspaper, this, 1));
                return;
        }
    }

    /**
     * Mirrors trackArticleRead for other kinds, but subscribes an ActionCallback built from this
     * tracker, the issue and index 0.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackArticleShare(Issue newspaper) {
        switch (this.kind) {
            case 0:
                return;
            default:
                ((KymAnalyticsConfigRepository) backend).load()
                    .subscribe(new ActionCallback(this, newspaper, 0));
                return;
        }
    }

    /**
     * Sends the enum constant's name(), not its getValue(), under content, together with the
     * title, on PR_Shared.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackContentView(ContentType content, String title) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content.name());
                    bundle.putString("title", title);
                    firebaseAnalytics.logEvent("PR_Shared", bundle);
                }
                return;
        }
    }

    /**
     * Has no case for either kind, so a call does nothing.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackDownload(String method, String service, DownloadOrigin flowType) {
        switch (this.kind) {
        }
    }

    /**
     * Logs sign_up with the method string. This case has no return, but nothing follows the
     * switch, so the result is the same.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackError(String method) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("method", method);
                    firebaseAnalytics.logEvent("sign_up", bundle);
                }
        }
    }

    /**
     * The id goes under content_id and the second string under content_name on PR_Payment_Restore.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackEvent(String id, String service) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", id);
                    bundle.putString("content_name", service);
                    firebaseAnalytics.logEvent("PR_Payment_Restore", bundle);
                }
                return;
        }
    }

    /**
     * Sends the newspaper's effective CID as title on PR_Favorite_Added.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackIssueDownload(Newspaper newspaper) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", newspaper.getEffectiveCid());
                    firebaseAnalytics.logEvent("PR_Favorite_Added", bundle);
                }
                return;
        }
    }

    /**
     * Sends the same title key as trackIssueDownload, but on PR_Favorite_Removed.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackIssueRead(Newspaper newspaper) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", newspaper.getEffectiveCid());
                    firebaseAnalytics.logEvent("PR_Favorite_Removed", bundle);
                }
                return;
        }
    }

    /**
     * trackPermission and trackPermissionState have empty switches and do nothing.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackPermission(boolean loading, String link, String method, DownloadOrigin service) {
        switch (this.kind) {
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackPermissionState(PermissionState action) {
        switch (this.kind) {
        }
    }

    /**
     * Logs a purchase event with the amount as a double under value and the currency string under
     * currency.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackPrice(double amount, String currency) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("value", amount);
                    bundle.putString("currency", currency);
                    firebaseAnalytics.logEvent("purchase", bundle);
                }
                return;
        }
    }

    /**
     * Only the case-0 path does anything. contentId picks the event name, contentName is sent as
     * direction, event_name is the current article, currency is the optional previous article, and
     * currencyCode picks the source label.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackPurchase(String contentId, String contentName, Article event_name, Article currency, boolean currencyCode) {
        switch (this.kind) {
            case 0:
                // Objects.equals handles a null contentId, which selects BE_Stories_Navigate like
                // any value other than "swipe".
                String eventName = Objects.equals(contentId, "swipe") ? "BE_Stories_Swipe" : "BE_Stories_Navigate";
                // Section falls back from the article's section to its collections
                String section;
                if (event_name.getFeedSectionName() != null) {
                    section = event_name.getFeedSectionName();
                } else {
                    // readIds is used without a null check, so it must be non-null whenever the
                    // feed section name is null. sectionIds, in contrast, may be null.
                    HashSet collections = event_name.readIds;
                    if (!collections.isEmpty()) {
                        section = (String) CollectionsKt.first(event_name.readIds);
                    } else {
                        HashSet collectionNames = event_name.sectionIds;
                        if (collectionNames != null && !collectionNames.isEmpty()) {
                            section = (String) CollectionsKt.first(event_name.sectionIds);
                        } else {
                            // Used only when there is no section name, readIds is empty, and
                            // sectionIds is null or empty.
                            section = "Online stories";
                        }
                    }
                }
                String source = currencyCode ? "Replicate text view" : "RSS feed";
                // Example: no feed section, readIds empty, sectionIds {"Sports"} and currencyCode
                // true give "Sports - Replicate text view".
                String sectionName = section + " - " + source;
                // The previous article is written to the logger as title, underscore, date.
                // StringBuilder.append on a null String writes "null", so an article without a
                // title gives "null_" followed by its date.
                if (currency != null) {
                    Logger.Delegate logger = Logger.delegate;
                    StringBuilder builder = new StringBuilder();
                    TextContent previousTitle = currency.getTitle(true);
                    logger.log(builder.append(previousTitle != null ? previousTitle.text : null).append('_').append(currency.getDateString()).toString());
                }
                // The Bundle is built only when backend is non-null. The logger line above runs in
                // either case.
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("direction", contentName);
                    bundle.putString("section_name", sectionName);
                    bundle.putString("article_date", event_name.getDateString());
                    TextContent title = event_name.getTitle(true);
                    bundle.putString("article_title", title != null ? title.text : null);
                    TextContent author = event_name.getSummary();
                    bundle.putString("author", author != null ? author.text : null);
                    app.issue2.Issue issue = event_name.issue;
                    bundle.putString("issue_date", issue != null ? issue.getDatePart() : null);
                    IssuePage page = event_name.fallbackPublication;
                    // The page index is sent as its decimal string, so pageIndex 3 gives "3". The
                    // value is null when the article has no fallbackPublication.
                    bundle.putString("page_number", page != null ? Integer.valueOf(page.pageIndex).toString() : null);
                    // The previous_article key is added only when a previous article is given, and
                    // it uses the same title_date format as the logger line.
                    if (currency != null) {
                        StringBuilder builder = new StringBuilder();
                        TextContent previousTitle = currency.getTitle(true);
                        bundle.putString("previous_article",
                                builder.append(previousTitle != null ? previousTitle.text : null).append('_').append(currency.getDateString()).toString());
                    }
                    app.issue2.Issue issueForTitle = event_name.issue;
                    bundle.putString("issue_title", issueForTitle != null ? issueForTitle.getTitle() : null);
                    // Sends whichever of the two event names was chosen from contentId at the
                    // start.
                    firebaseAnalytics.logEvent(eventName, bundle);
                }
                return;
        }
    }

    /**
     * The body is empty, so every argument is ignored for both kinds.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackPurchaseCompleted(String product_id, String product_name, String previousHash, String error) {}

    @Override // app.analytics2.AnalyticsTracker
    public void trackPurchaseItem(PurchaseItem item, Newspaper isSubscription) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", item.itemId);
                    bundle.putString("item_name", item.itemName);
                    bundle.putString("item_category", item.itemCategory.getValue());
                    bundle.putDouble("price", item.price);
                    bundle.putString("currency", item.currency);
                    bundle.putInt("quantity", item.quantity);
                    bundle.putDouble("value", item.amount);

                    String cid = "";
                    // The cid is read only when the newspaper is non-null. A null newspaper or a
                    // null cid both give "", so the key is always present.
                    String str = (isSubscription == null || (cid = isSubscription.cid) == null) ? "" : cid;
                    bundle.putString("content_id", str);

                    String effectiveCid = null;
                    if (isSubscription != null) {
                        effectiveCid = isSubscription.getEffectiveCid();
                    }
                    // A null newspaper or a null effective CID gives an empty content_name.
                    bundle.putString("content_name", effectiveCid == null ? "" : effectiveCid);

                    String name = null;
                    // getAnalyticsName is called only when the newspaper and its type are both
                    // non-null. A null from that call also falls back to "".
                    if ((isSubscription != null
                            ? isSubscription.type
                            : null) != null) {
                        name = isSubscription.type.getAnalyticsName();
                    }
                    bundle.putString("content_category", name != null ? name : "");

                    firebaseAnalytics.logEvent("add_to_cart", bundle);
                }
                return;
        }
    }

    /**
     * trackPurchaseStart, trackReaderClose and trackReaderOpen have empty switches and do nothing.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackPurchaseStart() {
        switch (this.kind) {
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackReaderClose() {
        switch (this.kind) {
        }
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackReaderOpen() {
        switch (this.kind) {
        }
    }

    /**
     * Logs PR_Signup_Form with null parameters.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackRestore() {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("PR_Signup_Form", null);
                }
                return;
        }
    }

    /**
     * This one-argument overload is separate from the two-argument trackScreen helper. Its switch
     * is empty, so it sends nothing.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackScreen(String code) {
        switch (this.kind) {
        }
    }

    /**
     * Each of the three enums gives its getValue() string, under card, action and context. None is
     * null-checked, so all three arguments must be non-null.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackScreenAction(ScreenName slug, DialogAction num, Tab name) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("card", slug.getValue());
                    bundle.putString("action", num.getValue());
                    bundle.putString("context", name.getValue());
                    firebaseAnalytics.logEvent("PR_Banner", bundle);
                }
                return;
        }
    }

    /**
     * The code string goes under selection on PR_Main_Menu.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackSearch(String code) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("selection", code);
                    firebaseAnalytics.logEvent("PR_Main_Menu", bundle);
                }
                return;
        }
    }

    /**
     * Always sends action "added" with the article slug as title. The method has no path that
     * sends "removed".
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackSubscription(Article article) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", article.getSlug());
                    bundle.putString("action", "added");
                    firebaseAnalytics.logEvent("PR_Bookmark_Changed", bundle);
                }
        }
    }

    /**
     * Has no case for either kind, so a call does nothing.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackToggle(String previousHash, boolean size) {
        switch (this.kind) {
        }
    }

    /**
     * The first argument is stored under from and the second under to on PR_Translate.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackCustomEvent(String eventType, String from) {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) backend;
                if (firebaseAnalytics != null) {
                    Bundle b2 = new Bundle();
                    b2.putString("from", eventType);
                    b2.putString("to", from);
                    firebaseAnalytics.logEvent("PR_Translate", b2);
                }
        }
    }
}
