/*
 * Turns reader and app callbacks from the AnalyticsTracker interface into named analytics events.
 * Each event's fields go through EventSender, which flattens them into a string map, adds the
 * current user properties and passes the map to comScore's Analytics.notifyViewEvent. Screen
 * callbacks go through the two-argument trackScreen, which builds a "screen_view" event from a
 * screen name and class. The user id property is read when the object is built and read again on
 * every ServicePair or ServiceFlag bus event, so later events carry the latest id. Many interface
 * methods have empty bodies and send nothing.
 */
package app.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.comscore.Analytics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.issue2.Article;
import app.catalog.Newspaper;
import bus.EventBus;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.download2.Issue;
import app.analytics2.AnalyticsTracker;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ReadingAnalytics implements AnalyticsTracker {
    /**
     * Every event in this class goes through this one sender, which reads userProperties each time
     * it sends.
     */
    public final EventSender eventSender = new EventSender();
    /**
     * User properties merged into every outgoing event; loadUserId only ever writes the "userid"
     * key, replacing its earlier value.
     */
    public final LinkedHashMap<String, String> userProperties = new LinkedHashMap<>();

    public ReadingAnalytics() {
        // Both subscriptions ignore the event's contents and only trigger a fresh read of the user
        // id.
        EventBus.instance.forClass(ServicePair.class).subscribe(event -> loadUserId());
        EventBus.instance.forClass(ServiceFlag.class).subscribe(event -> loadUserId());
        // Read once now so that events sent before any bus event still carry a userid entry.
        loadUserId();
    }

    @Override
    public final void startSession() {
    }

    @Override
    public final void endSession() {
        // Passing a null bundle sends an event whose map holds only "name" and the user
        // properties.
        eventSender.send("PR_All_Payment_Options", null);
    }

    @Override
    public final void flush() {
        eventSender.send("PR_Signin_Form", null);
    }

    @Override
    public final void trackAppStart() {
    }

    @Override
    public final void trackAppOpen() {
    }

    @Override
    public final void trackReaderOpen() {
    }

    @Override
    public final void trackReaderClose() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void reset() {
        // Screen classes passed as null end up as the text "null" in the event map, because
        // EventSender converts each value with String.valueOf.
        trackScreen("screen_auth_sign_up", null);
    }

    @Override
    public final void setAnalyticsEnabled(boolean enabled) {
    }

    @Override
    public final void setNotificationsEnabled(boolean enabled) {
    }

    /**
     * Sets "userid" to the service's internal reference number, or to the empty string when there
     * is no service or it has no number, so the key is present in every event after construction.
     */
    public final void loadUserId() {
        Map<String, String> map = this.userProperties;
        // The Service comes from androidx.recyclerview.widget.g_2.a(); a null result is handled
        // below.
        Service service = androidx.recyclerview.widget.g_2.a();
        String str = "";
        if (service != null) {
            String internalRefNumber = service.getInternalRefNumber();
            if (internalRefNumber != null) {
                str = internalRefNumber;
            }
        }
        map.put("userid", str);
    }

    @Override
    public final void showHome(Activity activity) {
        trackScreen("screen_home_latest_issues", null);
    }

    @Override
    public final void showSearch(Activity activity, String screenName) {
        // The caller's screen name is passed through unchanged, with a fixed screen class.
        trackScreen(screenName, "PR_Catalog");
    }

    @Override
    public final void showArticle(Activity context, Issue newspaper) {
        // The issue's metadata slug becomes the screen name, so getMetadata() must return a
        // non-null value here.
        String slug = newspaper.getMetadata().getSlug();
        trackScreen(slug, "PR_Replica");
    }

    @Override
    public final void showAccount(Activity activity) {
        trackScreen("screen_home_latest_news", null);
    }

    @Override
    public final void showIssue(Activity context, Newspaper newspaper) {
        // The screen name is built from the newspaper's effective cid, for example a cid "abc"
        // gives "Listen to abc".
        trackScreen("Listen to " + newspaper.getEffectiveCid(), "PR_Listen");
    }

    @Override
    public final void showIssueReader(Activity activity, Newspaper newspaper) {
        trackScreen("Order " + newspaper.getEffectiveCid(), "PR_Issue_Order");
    }

    @Override
    public final void trackScreen(String screenName) {
    }

    /**
     * Shared by all screen callbacks: for example ("Accounts", "PR_Accounts") sends
     * name=screen_view, screen_name=Accounts, screen_class=PR_Accounts plus userid.
     */
    public final void trackScreen(String screenName, String screenClass) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", screenClass);
        eventSender2.send("screen_view", bundle);
    }

    @Override
    public final void showHelp(Activity activity) {
        trackScreen("Downloaded", "PR_Downloaded");
    }

    @Override
    public final void showPurchase(Activity activity) {
        trackScreen("Accounts", "PR_Accounts");
    }

    @Override
    public final void showSettings(Activity activity) {
        trackScreen("screen_explore_supplement_screen", null);
    }

    @Override
    public final void showOnboarding(Activity activity) {
        trackScreen("screen_explore_publication_details", null);
    }

    @Override
    public final void showSubscription(Activity context, Article article) {
        String slug = article.getSlug();
        trackScreen(slug, "PR_Article_Text");
    }

    @Override
    public final void trackEvent(String category, String label) {
    }

    @Override
    public final void trackCustomEvent(String from, String to) {
    }

    @Override
    public final void clearCache() {
    }

    @Override
    public final void setIssueFavorite(Newspaper newspaper, boolean added) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        // The boolean is sent as a word: true gives "added" and false gives "removed".
        bundle.putString("action", added ? "added" : "removed");
        bundle.putString("title", newspaper.getEffectiveCid());
        eventSender2.send("PR_AutoDownload_Switched", bundle);
    }

    @Override
    public final void setCurrentPage(int age) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        // Stored as an int and converted to decimal text by EventSender, so 7 arrives as "7".
        bundle.putInt("age", age);
        eventSender2.send("PR_Issue_Date_Changed", bundle);
    }

    @Override
    public final void showFeed(Activity activity, String query, FeedSection contextName) {
        // Joins the query and the section value into one screen name, for example query "news"
        // with a section value "X" gives "Search Results for news (X)".
        trackScreen("Search Results for " + query + " (" + contextName.getValue() + ")", "PR_Search");
    }

    @Override
    public final void showPublication(Activity context, String term) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("term", term);
        eventSender2.send("PR_Search_Activated", bundle);
    }

    @Override
    public final void showShare(Activity activity) {
        trackScreen("screen_splash", null);
    }

    @Override
    public final void selectPublication(String section) {
        // The section text is appended after a fixed prefix, for example "sports" gives "Section -
        // sports".
        trackScreen("Section - " + section, "PR_Settings");
    }

    @Override
    public final void showPersonalization(Activity activity) {
        trackScreen("screen_welcome", null);
    }

    @Override
    public final void showPaywallFor(Activity context, Article article) {
        trackScreen("Comments list for " + article.getSlug(), "PR_Comments");
    }

    @Override
    public final void showDownloads(Activity activity) {
        trackScreen("screen_auth_sign_in", null);
    }

    @Override
    public final void showWebPage(Activity context, String type, String term) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // The term goes under the key "name". EventSender puts bundle keys after the event name,
        // so this value replaces "PR_Search_Dropdown_Clicked" in the map that is sent.
        bundle.putString("name", term);
        eventSender2.send("PR_Search_Dropdown_Clicked", bundle);
    }

    @Override
    public final void openArticle(Issue issue) {
    }

    @Override
    public final void refreshFeed() {
    }

    @Override
    public final void trackScreenAction(ScreenName card, DialogAction action, Tab context) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("card", card.getValue());
        bundle.putString("action", action.getValue());
        bundle.putString("context", context.getValue());
        eventSender2.send("PR_Banner", bundle);
    }

    @Override
    public final void trackSubscription(Article article) {
    }

    @Override
    public final void trackIssueRead(Newspaper newspaper) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("title", newspaper.getEffectiveCid());
        eventSender2.send("PR_Favorite_Removed", bundle);
    }

    @Override
    public final void trackIssueDownload(Newspaper newspaper) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("title", newspaper.getEffectiveCid());
        eventSender2.send("PR_Favorite_Added", bundle);
    }

    @Override
    public final void trackArticleRead(Issue issue) {
    }

    @Override
    public final void trackArticleShare(Issue issue) {
    }

    @Override
    public final void trackToggle(String key, boolean value) {
    }

    @Override
    public final void trackPermission(boolean granted, String permission, String source, DownloadOrigin flowType) {
    }

    @Override
    public final void trackPermissionState(PermissionState action) {
    }

    @Override
    public final void trackPrice(double value, String currency) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        // The double arrives as text through String.valueOf, for example 4.99 becomes "4.99".
        bundle.putDouble("value", value);
        bundle.putString("currency", currency);
        eventSender2.send("purchase", bundle);
    }

    @Override
    public final void trackError(String method) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        eventSender2.send("sign_up", bundle);
    }

    @Override
    public final void trackSearch(String selection) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("selection", selection);
        eventSender2.send("PR_Main_Menu", bundle);
    }

    @Override
    public final void trackContentView(ContentType content, String title) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        // Uses the enum constant's name() rather than a display value.
        bundle.putString("content", content.name());
        bundle.putString("title", title);
        eventSender2.send("PR_Shared", bundle);
    }

    @Override
    public final void trackPurchaseStart() {
    }

    @Override
    public final void trackRestore() {
        eventSender.send("PR_Signup_Form", null);
    }

    /**
     * Item fields are copied as they are. The three content fields fall back to the empty string,
     * so a null newspaper sends content_id, content_name and content_category all as "".
     */
    @Override
    public final void trackPurchaseItem(PurchaseItem purchaseItem, Newspaper newspaper) {
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("item_id", purchaseItem.itemId);
        bundle.putString("item_name", purchaseItem.itemName);
        bundle.putString("item_category", purchaseItem.itemCategory.getValue());
        bundle.putDouble("price", purchaseItem.price);
        bundle.putString("currency", purchaseItem.currency);
        bundle.putInt("quantity", purchaseItem.quantity);
        bundle.putDouble("value", purchaseItem.amount);
        String str = "";
        String contentId;
        // Short-circuit order matters: the cid is read only when the newspaper is non-null, and a
        // null cid also falls back to "".
        if (newspaper == null || (contentId = newspaper.cid) == null) {
            contentId = "";
        }
        bundle.putString("content_id", contentId);
        String category = null;
        String title;
        if (newspaper != null) {
            title = newspaper.getEffectiveCid();
        } else {
            title = null;
        }
        bundle.putString("content_name", title == null ? "" : title);
        if (newspaper != null) {
            // The category is the type's analytics name when both the newspaper and its type are
            // present; otherwise str ("") is used below.
            Newspaper.PublicationType publicationType = newspaper.type;
            if (publicationType != null) {
                category = publicationType.getAnalyticsName();
            }
        }
        bundle.putString("content_category", category != null ? category : str);
        eventSender2.send("add_to_cart", bundle);
    }

    @Override
    public final void trackDownload(String title, String source, DownloadOrigin origin) {
    }

    @Override
    public final void trackPurchaseCompleted(String orderId, String orderName, String productId, String productName) {
    }

    @Override
    public final void showCollectionDetails(Activity activity, Collection collection) {
        // The collection's display name follows a fixed prefix, for example "World" gives
        // "Bookmarks - World".
        trackScreen("Bookmarks - " + collection.displayName, "PR_Bookmarks");
    }

    @Override
    public final void showPaywall(Activity activity) {
        trackScreen("My Subscription", "PR_MySubscriptions");
    }

    @Override
    public final void showSignIn(Activity activity) {
        trackScreen("screen_free_trial", null);
    }

    @Override
    public final void showNotifications(Activity activity) {
        trackScreen("screen_expired_free_trial", null);
    }

    @Override
    public final void showArticleDetails(Activity context, Issue newspaper) {
        String slug = newspaper.getMetadata().getSlug();
        // Same slug lookup as showArticle but with a different screen class.
        trackScreen(slug, "PR_Issue_Flow");
    }

    @Override
    public final void bindService(String method, Service service) {
        // Only the method string is sent; the Service argument is not read.
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        eventSender2.send("login", bundle);
    }

    @Override
    public final void trackPurchase(String gesture, String direction, Article article, Article otherArticle, boolean isReplica) {
        // Only the exact string "swipe" picks the swipe event; any other gesture, including null,
        // gives BE_Stories_Navigate.
        String eventName = "swipe".equals(gesture) ? "BE_Stories_Swipe" : "BE_Stories_Navigate";
        // Section name falls back to the article's collections, then to a fixed label
        String sectionName;
        if (article.getFeedSectionName() != null) {
            sectionName = article.getFeedSectionName();
        } else {
            // When several ids are present the choice depends on HashSet iteration order, which is
            // not fixed, so the picked name may vary.
            HashSet collections = article.readIds;
            if (!collections.isEmpty()) {
                sectionName = (String) collections.iterator().next();
            } else {
                HashSet collectionNames = article.sectionIds;
                // Unlike readIds, sectionIds is checked for null before use.
                if (collectionNames != null && !collectionNames.isEmpty()) {
                    sectionName = (String) collectionNames.iterator().next();
                } else {
                    sectionName = "Online stories";
                }
            }
        }
        String source;
        if (isReplica) {
            // The source label only depends on isReplica and is appended to the section name
            // below.
            source = "Replicate text view";
        } else {
            source = "RSS feed";
        }
        EventSender eventSender2 = eventSender;
        Bundle bundle = new Bundle();
        bundle.putString("direction", direction);
        // For example, with no feed section name, empty readIds, sectionIds {"Sports"} and
        // isReplica false, the value is "Sports - RSS feed".
        bundle.putString("section name", sectionName + " - " + source);
        eventSender2.send(eventName, bundle);
    }

    public final class EventSender {
        public EventSender() {
        }

        /**
         * Builds the map in a fixed order: the event name, then the bundle entries, then the user
         * properties. A later key replaces an earlier one with the same name, so a "userid" bundle
         * key would be replaced by the user property.
         */
        public final void send(String name, Bundle bundle) {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("name", name);
            if (bundle != null) {
                Set<String> keySet = bundle.keySet();
                if (keySet != null) {
                    for (String key : keySet) {
                        // Bundle values of any type become text through String.valueOf, so a null
                        // value becomes the string "null".
                        map.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
            map.putAll(userProperties);
            // The finished string map is the only thing handed to comScore; the event name travels
            // inside it under "name".
            Analytics.notifyViewEvent(map);
        }
    }
}
