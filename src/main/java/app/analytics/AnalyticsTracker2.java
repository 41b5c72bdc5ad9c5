/*
 * Sends analytics events for app screens and user actions through the inner EventLogger. Each
 * tracking method either builds a Bundle of named values with an event name, or calls logScreen,
 * which produces a "screen_view" event carrying screen_name and screen_class. EventLogger turns
 * the bundle values into strings and merges in globalParams, which initParams fills from the
 * constructor. It then adds the event name and hands the map with tableName to the object from
 * um.j_2.l(), flushing after each event. Many interface methods have empty bodies, so calls to
 * them record nothing.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.u_2;

import app.analytics2.AnalyticsTracker;
import app.catalog.Newspaper;
import app.download2.Issue;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.events.ResultConsumer;
import app.issue2.Article;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import bus.EventBus;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import util.BundleUtils;

/**
 * State is set once in the constructor and shared by every event; globalParams stays mutable, so
 * any change to it affects all later events.
 */
public final class AnalyticsTracker2 implements AnalyticsTracker {
    /**
     * Read by initParams to look up the app label resource.
     */
    public final Context context;
    /**
     * Passed unchanged as the first argument of every tracker.log call in EventLogger.logEvent.
     */
    public final String tableName;
    public final EventLogger logger;
    /**
     * Insertion-ordered parameters appended to every event; on a key clash with the event bundle,
     * the value here wins.
     */
    public final LinkedHashMap globalParams;

    /**
     * Empty body, like the other no-op overrides below: the interface call is accepted and no
     * event is logged.
     */
    @Override
    public void trackPurchaseStart() {
    }

    @Override
    public void trackPurchaseCompleted(String first, String second, String third, String fourth) {
    }

    @Override
    public void trackPurchase(String navigation, String direction, Article article, Article otherArticle, boolean textView) {
        // Comparing from the literal keeps a null navigation from throwing; any value other than
        // exactly "swipe", null included, yields BE_Stories_Navigate.
        String eventName = "swipe".equals(navigation) ? "BE_Stories_Swipe" : "BE_Stories_Navigate";

        // The name falls back in order: feed section name, first element of readIds, first element
        // of sectionIds, then "Online stories". readIds must be non-null when there is no feed
        // section name, and "first" of a HashSet is whichever element its iteration returns first.
        String collectionName;
        if (article.getFeedSectionName() != null) {
            collectionName = article.getFeedSectionName();
        } else {
            HashSet collections = article.readIds;
            if (!collections.isEmpty()) {
                collectionName = (String) CollectionsKt.first(collections);
            } else {
                HashSet collectionNames = article.sectionIds;
                if (collectionNames != null && !collectionNames.isEmpty()) {
                    collectionName = (String) CollectionsKt.first(collectionNames);
                } else {
                    collectionName = "Online stories";
                }
            }
        }
        String source;
        // The source label depends only on textView: true gives "Replicate text view", false gives
        // "RSS feed".
        if (textView) {
            source = "Replicate text view";
        } else {
            if (textView) {
                throw new NoWhenBranchMatchedException();
            }
            source = "RSS feed";
        }
        // Example: feed section "Politics" with textView false gives "Politics - RSS feed".
        String sectionName = collectionName + " - " + source;
        // logEvent stringifies both values, so a null direction arrives as the text "null" if the
        // bundle keeps it.
        this.logger.logEvent(eventName, BundleUtils.bundleOf(new Pair<>("direction", direction), new Pair<>("section name", sectionName)));
    }

    @Override
    public void trackEvent(String first, String second) {
    }

    @Override
    public void trackPermission(boolean enabled, String first, String second, DownloadOrigin flowType) {
    }

    @Override
    public void trackPermissionState(PermissionState action) {
    }

    @Override
    public void trackAppOpen() {
    }

    @Override
    public void trackScreen(String screen) {
    }

    @Override
    public void trackRestore() {
        // A null bundle means the event carries only the global parameters plus its name.
        this.logger.logEvent("PR_Signup_Form", null);
    }

    @Override
    public void trackSubscription(Article article) {
    }

    @Override
    public void trackDownload(String first, String second, DownloadOrigin origin) {
    }

    @Override
    public void trackArticleRead(Issue issue) {
    }

    @Override
    public void trackArticleShare(Issue issue) {
    }

    @Override
    public void trackReaderOpen() {
    }

    @Override
    public void trackReaderClose() {
    }

    @Override
    public void trackToggle(String name, boolean enabled) {
    }

    @Override
    public void trackAppStart() {
    }

    @Override
    public void flush() {
        this.logger.logEvent("PR_Signin_Form", null);
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
        // logScreen receives a null screen class; if the bundle keeps that null, logEvent records
        // it as the string "null".
        this.logScreen("screen_auth_sign_up", null);
    }

    @Override
    public void trackCustomEvent(String from, String to) {
    }

    @Override
    public void trackPrice(double value, String currency) {
        EventLogger eventLogger = this.logger;
        Pair[] pair2Array = new Pair[2];
        // Stored as a Double and later turned into text by logEvent, e.g. 4.99 becomes "4.99".
        pair2Array[0] = new Pair<String, Double>("value", value);
        pair2Array[1] = new Pair<String, String>("currency", currency);
        eventLogger.logEvent("purchase", BundleUtils.bundleOf(pair2Array));
    }

    @Override
    public void trackPurchaseItem(PurchaseItem item, Newspaper newspaper) {
        EventLogger eventLogger = this.logger;
        // Ten fixed slots, each filled exactly once before bundling; adding a parameter means
        // enlarging the array and assigning the new index.
        Pair[] pair2Array = new Pair[10];

        String empty = "";
        pair2Array[0] = new Pair<String, String>("item_id", item.itemId);
        pair2Array[1] = new Pair<String, String>("item_name", item.itemName);
        // itemCategory must be non-null because getValue is called on it directly.
        pair2Array[2] = new Pair<String, String>("item_category", item.itemCategory.getValue());
        pair2Array[3] = new Pair<String, Double>("price", item.price);
        pair2Array[4] = new Pair<String, String>("currency", item.currency);
        pair2Array[5] = new Pair<String, Integer>("quantity", item.quantity);
        pair2Array[6] = new Pair<String, Double>("value", item.amount);

        String contentId;
        // contentId is assigned inside the condition; a null newspaper or a null cid both produce
        // "".
        if (newspaper == null || (contentId = newspaper.cid) == null) {
            contentId = "";
        }
        pair2Array[7] = new Pair<String, String>("content_id", contentId);
        // content_name uses the effective cid rather than the raw cid, falling back to "" when
        // either the newspaper or the result is null.
        String contentName = newspaper != null ? newspaper.getEffectiveCid() : null;
        pair2Array[8] = new Pair<String, String>("content_name", contentName == null ? "" : contentName);

        String category = null;

        // The category comes from the publication type's analytics name; a missing newspaper, type
        // or name leaves "".
        if (newspaper != null) {
            Newspaper.PublicationType type = newspaper.type;
            if (type != null) {
                category = type.getAnalyticsName();
            }
        }

        pair2Array[9] = new Pair<String, String>("content_category", category != null ? category : empty);
        eventLogger.logEvent("add_to_cart", BundleUtils.bundleOf(pair2Array));
    }

    @Override
    public void trackIssueDownload(Newspaper newspaper) {
        EventLogger eventLogger = this.logger;
        Pair[] pair2Array = new Pair[1];
        // newspaper must be non-null because getEffectiveCid is called on it directly.
        pair2Array[0] = new Pair<String, String>("title", newspaper.getEffectiveCid());
        eventLogger.logEvent("PR_Favorite_Added", BundleUtils.bundleOf(pair2Array));
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
    }

    @Override
    public void setAnalyticsEnabled(boolean enabled) {
    }

    @Override
    public void bindService(String method, Service service) {
        // Only the method string is sent; the service argument is not read.
        this.logger.logEvent("login", BundleUtils.bundleOf(new Pair<>("method", method)));
    }

    @Override
    public void startSession() {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void refreshFeed() {
    }

    @Override
    public void endSession() {
        this.logger.logEvent("PR_All_Payment_Options", null);
    }

    /**
     * Every screen event shares the event name "screen_view"; either argument may be null, as
     * several callers pass a null class.
     */
    public final void logScreen(String screenName, String screenClass) {
        this.logger.logEvent("screen_view", BundleUtils.bundleOf(new Pair<>("screen_name", screenName), new Pair<>("screen_class", screenClass)));
    }

    @Override
    public void openArticle(Issue issue) {
    }

    @Override
    public void showSettings(Activity activity) {
        this.logScreen("screen_explore_supplement_screen", null);
    }

    @Override
    public void showSignIn(Activity activity) {
        this.logScreen("screen_free_trial", null);
    }

    @Override
    public void showSearch(Activity activity, String screenName) {
        this.logScreen(screenName, "PR_Catalog");
    }

    @Override
    public void showSubscription(Activity activity, Article article) {
        String slug = article.getSlug();
        this.logScreen(slug, "PR_Article_Text");
    }

    @Override
    public void showNotifications(Activity activity) {
        this.logScreen("screen_expired_free_trial", null);
    }

    @Override
    public void showIssue(Activity activity, Newspaper newspaper) {
        // Example: an effective cid "abc" gives screen name "Listen to abc" with class PR_Listen.
        this.logScreen(new StringBuilder().append("Listen to ").append(newspaper.getEffectiveCid()).toString(), "PR_Listen");
    }

    @Override
    public void showIssueReader(Activity activity, Newspaper newspaper) {
        this.logScreen(new StringBuilder().append("Order ").append(newspaper.getEffectiveCid()).toString(), "PR_Issue_Order");
    }

    @Override
    public void showWebPage(Activity activity, String type, String term) {
        // type and term are sent under the keys "type" and "name".
        this.logger.logEvent("PR_Search_Dropdown_Clicked", BundleUtils.bundleOf(new Pair<>("type", type), new Pair<>("name", term)));
    }

    @Override
    public void showPurchase(Activity activity) {
        this.logScreen("Accounts", "PR_Accounts");
    }

    @Override
    public void showHome(Activity activity) {
        this.logScreen("screen_home_latest_issues", null);
    }

    @Override
    public void showAccount(Activity activity) {
        this.logScreen("screen_home_latest_news", null);
    }

    @Override
    public void showShare(Activity activity) {
        this.logScreen("screen_splash", null);
    }

    @Override
    public void showDownloads(Activity activity) {
        this.logScreen("screen_auth_sign_in", null);
    }

    @Override
    public void showHelp(Activity activity) {
        this.logScreen("Downloaded", "PR_Downloaded");
    }

    @Override
    public void showOnboarding(Activity activity) {
        this.logScreen("screen_explore_publication_details", null);
    }

    @Override
    public void showArticleDetails(Activity activity, Issue newspaper) {
        // getMetadata must return non-null here, since getSlug is called on its result.
        String slug = newspaper.getMetadata().getSlug();
        this.logScreen(slug, "PR_Issue_Flow");
    }

    @Override
    public void showPublication(Activity activity, String term) {
        this.logger.logEvent("PR_Search_Activated", BundleUtils.bundleOf(new Pair<>("term", term)));
    }

    @Override
    public void showFeed(Activity activity, String query, FeedSection contextName) {
        // Example: query "news" with a section value "All" gives "Search Results for news (All)";
        // contextName must be non-null.
        this.logScreen(new StringBuilder().append("Search Results for ").append(query).append(" (").append(contextName.getValue()).append(')').toString(), "PR_Search");
    }

    @Override
    public void showPersonalization(Activity activity) {
        this.logScreen("screen_welcome", null);
    }

    @Override
    public void showPaywallFor(Activity activity, Article article) {
        this.logScreen(new StringBuilder().append("Comments list for ").append(article.getSlug()).toString(), "PR_Comments");
    }

    @Override
    public void showPaywall(Activity activity) {
        this.logScreen("My Subscription", "PR_MySubscriptions");
    }

    @Override
    public void trackScreenAction(ScreenName card, DialogAction action, Tab context) {
        // All three arguments must be non-null, because getValue is called on each.
        this.logger.logEvent("PR_Banner", BundleUtils.bundleOf(new Pair<>("card", card.getValue()), new Pair<>("action", action.getValue()), new Pair<>("context", context.getValue())));
    }

    @Override
    public void showArticle(Activity activity, Issue newspaper) {
        // getMetadata and its getDate must both be non-null, or this throws before the screen
        // event is logged.
        String slug = newspaper.getMetadata().getSlug();
        // The date bundle is built but not sent.
        Pair[] pair2Array = new Pair[1];
        pair2Array[0] = new Pair<String, Long>("date", newspaper.getMetadata().getDate().getTime());
        BundleUtils.bundleOf(pair2Array);

        EventLogger eventLogger2 = this.logger;
        Pair[] pair2Array2 = new Pair[2];
        pair2Array2[0] = new Pair<String, String>("screen_name", slug);
        pair2Array2[1] = new Pair<String, String>("screen_class", "PR_Replica");
        // The result is the same shape as logScreen(slug, "PR_Replica"), built inline.
        eventLogger2.logEvent("screen_view", BundleUtils.bundleOf(pair2Array2));
    }

    @Override
    public void showCollectionDetails(Activity activity, Collection collection) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Bookmarks - ");
        // StringBuilder appends a null displayName as "null", giving "Bookmarks - null".
        stringBuilder.append(collection.displayName);
        this.logScreen(stringBuilder.toString(), "PR_Bookmarks");
    }

    @Override
    public void trackError(String method) {

        this.logger.logEvent("sign_up", BundleUtils.bundleOf(new Pair<>("method", method)));
    }

    @Override
    public void trackSearch(String selection) {
        this.logger.logEvent("PR_Main_Menu", BundleUtils.bundleOf(new Pair<>("selection", selection)));
    }

    @Override
    public void selectPublication(String section) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Section - ");
        stringBuilder.append(section);
        // Example: section "Sports" gives screen name "Section - Sports" with class PR_Settings.
        this.logScreen(stringBuilder.toString(), "PR_Settings");
    }

    @Override
    public void setIssueFavorite(Newspaper newspaper, boolean zValue) {
        EventLogger eventLogger = this.logger;
        Pair[] pair2Array = new Pair[2];
        // Both branches send the same title; only the action value differs, "added" or "removed".
        if (zValue) {
            pair2Array[0] = new Pair<String, String>("action", "added");
            pair2Array[1] = new Pair<String, String>("title", newspaper.getEffectiveCid());
        } else {
            pair2Array[0] = new Pair<String, String>("action", "removed");
            pair2Array[1] = new Pair<String, String>("title", newspaper.getEffectiveCid());
        }
        eventLogger.logEvent("PR_AutoDownload_Switched", BundleUtils.bundleOf(pair2Array));
    }

    @Override
    public void trackIssueRead(Newspaper newspaper) {
        EventLogger eventLogger = this.logger;
        Pair[] pair2Array = new Pair[1];
        pair2Array[0] = new Pair<String, String>("title", newspaper.getEffectiveCid());
        eventLogger.logEvent("PR_Favorite_Removed", BundleUtils.bundleOf(pair2Array));
    }

    @Override
    public void trackContentView(ContentType content, String str) {
        // content.name() supplies the constant's name string; str goes under "title".
        this.logger.logEvent("PR_Shared", BundleUtils.bundleOf(new Pair<>("content", content.name()), new Pair<>("title", str)));
    }

    @Override
    public void setCurrentPage(int age) {
        EventLogger eventLogger = this.logger;
        Pair[] pair2Array = new Pair[1];
        // The int is boxed to Integer and stringified by logEvent, e.g. 3 becomes "3".
        pair2Array[0] = new Pair<String, Integer>("age", age);
        eventLogger.logEvent("PR_Issue_Date_Changed", BundleUtils.bundleOf(pair2Array));
    }

    /**
     * Inner (non-static) class, so each call reads the owning tracker's tableName and current
     * globalParams.
     */
    public final class EventLogger {
        // Converts the bundle values to strings, merges the global parameters and adds the event name.
        public final void logEvent(String eventName, Bundle bundle) {
            Iterable keys;
            Map params;
            if (bundle != null && (keys = bundle.keySet()) != null) {
                // The capacity is sized from the key count through BundleUtils.mapCapacity, with a
                // floor of 16; e.g. 3 keys give mapCapacity(3), raised to 16 if smaller.
                int capacity = BundleUtils.mapCapacity(CollectionsKt.collectionSizeOrDefault(keys, 10));
                int mapCapacity = capacity < 16 ? 16 : capacity;
                params = new LinkedHashMap<>(mapCapacity);
                for (String key : (Iterable<String>) keys) {
                    // Every value passes through String.valueOf, so numbers and booleans become
                    // text and a null value becomes "null".
                    params.put(key, String.valueOf(bundle.get(key)));
                }
            } else {
                params = new LinkedHashMap<>();
            }
            // The tracker object is fetched anew on every event rather than stored in a field.
            um.j_2 tracker = um.j_2.l();
            AnalyticsTracker2 owner = AnalyticsTracker2.this;
            String tableName = owner.tableName;
            // MapsKt.plus merges the global parameters with the event parameters; where both
            // have the same key, the global value applies, e.g. a bundle key "app_name" is
            // replaced by the app label.
            Map merged = MapsKt.plus(params, owner.globalParams);
            // "name" is put after the merge, so it overrides any "name" key from the bundle or the
            // global parameters.
            Pair namePair = new Pair<>("name", eventName);
            Map event;
            // An empty merged map yields a map holding only the name. Otherwise the order is kept,
            // e.g. {direction, section name} plus {auth0, app_name} plus name.
            if (merged.isEmpty()) {
                event = BundleUtils.mapOf(namePair);
            } else {
                AbstractMap linkedHashMap = new LinkedHashMap<>(merged);
                linkedHashMap.put("name", eventName);
                event = linkedHashMap;
            }
            tracker.log(tableName, event);
            // A flush follows each single log call, so each event is pushed out by itself.
            um.j_2.l().flush();
        }

    }

    /**
     * An absent Service, or a null reference number, stores "" under auth0; calling this again
     * overwrites the same two keys rather than adding new ones.
     */
    public final void initParams() {
        Service service = (androidx.recyclerview.widget.g_2.a());
        String internalRefNumber = service != null ? service.getInternalRefNumber() : null;
        if (internalRefNumber == null) {
            internalRefNumber = "";
        }
        globalParams.put("auth0", internalRefNumber);
        LinkedHashMap linkedHashMap = globalParams;
        String string = context.getString(R.string.app_label);
        linkedHashMap.put("app_name", string);
    }

    public AnalyticsTracker2(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;
        this.logger = new EventLogger();
        this.globalParams = new LinkedHashMap();
        // This must run after context and globalParams are assigned, because initParams reads
        // both.
        initParams();
        // The subscriptions are made last, once all fields and global params are ready, because
        // each handler is constructed with this tracker.
        EventBus.instance.observe(ServicePair.class).subscribe(new u_2(this, 5));
        EventBus.instance.observe(ServiceFlag.class).subscribe(new ResultConsumer(this, 7));
    }

}
