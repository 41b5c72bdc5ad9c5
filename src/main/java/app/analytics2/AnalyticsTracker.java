/*
 * Declares the contract for app analytics: starting, ending, flushing and resetting sessions,
 * reporting screens shown for a given Activity, and tracking reading, download, permission, search
 * and purchase events. The interface holds no state and fixes no call order, so both are left to
 * implementations. The nested enums give fixed labels. Every enum except ContentType carries a
 * string that getValue returns, and that string often differs from the constant's name in case or
 * spacing. PurchaseItem is an immutable value object handed to trackPurchaseItem together with a
 * Newspaper.
 */
package app.analytics2;

import android.app.Activity;

import androidx.appcompat.widget.i0_2;

import android.support.v4.media.b_2;

import app.catalog.Newspaper;
import app.download2.Issue;
import app.issue2.Article;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.jvm.internal.Intrinsics;

public interface AnalyticsTracker {

    /**
     * ContentType has no string field, so its only text form is name(), for example "Campaign".
     */
    public enum ContentType {
        Article,
        Issue,
        Comment,
        Campaign
    }

    public enum DialogAction {
        Close("close"),
        Proceed("proceed"),
        Presented("presented");
        
        private final String value;

        DialogAction(String value) {
            this.value = value;
        }

        /**
         * Returns the constructor string rather than name(), so Close gives "close"; callers that
         * need the reported label must use this.
         */
        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Each value is the lowercase form of the constant name, for example SETTINGS gives
     * "settings"; trackDownload and trackPermission take these.
     */
    public enum DownloadOrigin {
        DOWNLOADED_ARTICLE("downloaded_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        SETTINGS("settings");
        
        private final String value;

        DownloadOrigin(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * These values cannot be derived from the names: OnboardingInterest gives "Onboarding
     * Interests" and Newspaper gives "Issue replica", while Publications keeps its own spelling.
     */
    public enum FeedSection {
        ForYou("For You"),
        Publications("Publications"),
        OnboardingInterest("Onboarding Interests"),
        Newspaper("Issue replica");
        
        private final String value;

        FeedSection(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public enum PermissionState {
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied");
        
        private final String value;

        PermissionState(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Unknown maps to "unknown"; PurchaseItem stores one of these constants as its itemCategory.
     */
    public enum ProductType {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown");
        
        private final String value;

        ProductType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Multiword constants get spaced labels, for example HotSpotServices gives "HotSpot Services",
     * while Books stays "Books".
     */
    public enum ScreenName {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books");
        
        private final String value;

        ScreenName(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Tab repeats the "For You" and "Publications" strings of FeedSection, but it is a separate
     * type, so the two cannot be used in place of each other.
     */
    public enum Tab {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts");
        
        private final String value;

        Tab(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    void bindService(String name, Service service);

    void clearCache();

    void endSession();

    void flush();

    void openArticle(Issue issue);

    void refreshFeed();

    void reset();

    void selectPublication(String id);

    void setAnalyticsEnabled(boolean enabled);

    void setCurrentPage(int page);

    void setIssueFavorite(Newspaper newspaper, boolean favorite);

    void setNotificationsEnabled(boolean enabled);

    void showAccount(Activity activity);

    void showArticle(Activity activity, Issue issue);

    void showArticleDetails(Activity activity, Issue issue);

    void showCollectionDetails(Activity activity, Collection collection);

    void showDownloads(Activity activity);

    void showFeed(Activity activity, String title, FeedSection feedSection);

    void showHelp(Activity activity);

    void showHome(Activity activity);

    void showIssue(Activity activity, Newspaper newspaper);

    void showIssueReader(Activity activity, Newspaper newspaper);

    void showNotifications(Activity activity);

    void showOnboarding(Activity activity);

    void showPaywall(Activity activity);

    void showPaywallFor(Activity activity, Article article);

    void showPersonalization(Activity activity);

    void showPublication(Activity activity, String id);

    void showPurchase(Activity activity);

    void showSearch(Activity activity, String query);

    void showSettings(Activity activity);

    void showShare(Activity activity);

    void showSignIn(Activity activity);

    void showSubscription(Activity activity, Article article);

    void showWebPage(Activity activity, String url, String title);

    void startSession();

    void stop();

    void trackAppOpen();

    void trackAppStart();

    void trackArticleRead(Issue issue);

    void trackArticleShare(Issue issue);

    void trackContentView(ContentType contentType, String id);

    void trackCustomEvent(String name, String value);

    void trackDownload(String id, String title, DownloadOrigin downloadOrigin);

    void trackError(String message);

    void trackEvent(String name, String value);

    void trackIssueDownload(Newspaper newspaper);

    void trackIssueRead(Newspaper newspaper);

    /**
     * Takes the same id, title and origin as trackDownload, plus whether the permission was
     * granted.
     */
    void trackPermission(boolean granted, String id, String title, DownloadOrigin downloadOrigin);

    void trackPermissionState(PermissionState permissionState);

    void trackPrice(double price, String currency);

    void trackPurchase(String productId, String title, Article article, Article secondArticle, boolean premium);

    /**
     * Here the price arrives as a String, unlike trackPrice, which takes a double together with a
     * currency.
     */
    void trackPurchaseCompleted(String orderId, String productId, String price, String currency);

    void trackPurchaseItem(PurchaseItem purchaseItem, Newspaper newspaper);

    void trackPurchaseStart();

    void trackReaderClose();

    void trackReaderOpen();

    void trackRestore();

    void trackScreen(String screenName);

    /**
     * Combines three enums; an implementation would read their labels through getValue.
     */
    void trackScreenAction(ScreenName screen, DialogAction action, Tab tab);

    void trackSearch(String query);

    void trackSubscription(Article article);

    void trackToggle(String name, boolean enabled);

    /**
     * Immutable purchase record: every field is public and final, and equals and hashCode compare
     * by value.
     */
    public static final class PurchaseItem {
        public final String itemId;
        public final String itemName;
        public final ProductType itemCategory;
        public final double price;
        public final String currency;
        public final int quantity;
        public final double amount;
        public final boolean premium;

        /**
         * Rejects a null itemId, itemName, itemCategory or currency with an exception that names
         * the parameter; price and amount are primitives and are not checked, so negative or NaN
         * values are kept.
         */
        public PurchaseItem(String itemId, String itemName, ProductType itemCategory, double price, String currency, double amount, boolean premium) {
            Intrinsics.checkNotNullParameter(itemId, "itemId");
            Intrinsics.checkNotNullParameter(itemName, "itemName");
            Intrinsics.checkNotNullParameter(itemCategory, "itemCategory");
            Intrinsics.checkNotNullParameter(currency, "currency");
            this.itemId = itemId;
            this.itemName = itemName;
            this.itemCategory = itemCategory;
            this.price = price;
            this.currency = currency;
            // Quantity has no constructor parameter and is always 1, so two items built here never
            // differ in it.
            this.quantity = 1;
            this.amount = amount;
            this.premium = premium;
        }

        @Override
        public final int hashCode() {
            // Folds itemId, itemName, itemCategory, price, currency, quantity and amount in that
            // nesting order, with factors of 31 between steps; the two doubles go through
            // Double.hashCode, which uses their bit patterns.
            int b = (b_2.b(this.quantity, i0_2.b(this.currency, (Double.hashCode(this.price) + ((this.itemCategory.hashCode() + i0_2.b(this.itemName, this.itemId.hashCode() * 31, 31)) * 31)) * 31, 31), 31) + Double.hashCode(this.amount)) * 31;
            // The premium flag is added last, without a further factor, so two otherwise equal
            // items differ by exactly 1 in their hash.
            return b + (this.premium ? 1 : 0);
        }

        @Override
        public final String toString() {
            // The labels do not all match the field names: amount is printed after "value=" and
            // premium after "isPremium="; itemCategory prints its constant name, for example
            // SingleCopy, not "single_copy".
            StringBuilder builder = b_2.f("PurchaseItem(itemId=");
            builder.append(this.itemId);
            builder.append(", itemName=");
            builder.append(this.itemName);
            builder.append(", itemCategory=");
            builder.append(this.itemCategory);
            builder.append(", price=");
            builder.append(this.price);
            builder.append(", currency=");
            builder.append(this.currency);
            builder.append(", quantity=");
            builder.append(this.quantity);
            builder.append(", value=");
            builder.append(this.amount);
            builder.append(", isPremium=");
            return b_2.d(builder, this.premium, ')');
        }

        @Override
        public final boolean equals(Object obj) {
            // An identity match skips all the field checks and returns true.
            if (this != obj) {
                if (!(obj instanceof PurchaseItem)) {
                    return false;
                }
                PurchaseItem purchaseItem = (PurchaseItem) obj;
                // Compares all eight fields; the doubles are boxed and compared with
                // Double.equals, so a NaN price equals a NaN price, but 0.0 and -0.0 count as
                // different; itemCategory is compared by reference, which is enough for enum
                // constants.
                if (!Intrinsics.areEqual(this.itemId, purchaseItem.itemId) || !Intrinsics.areEqual(this.itemName, purchaseItem.itemName) || this.itemCategory != purchaseItem.itemCategory || !Intrinsics.areEqual(Double.valueOf(this.price), Double.valueOf(purchaseItem.price)) || !Intrinsics.areEqual(this.currency, purchaseItem.currency) || this.quantity != purchaseItem.quantity || !Intrinsics.areEqual(Double.valueOf(this.amount), Double.valueOf(purchaseItem.amount)) || this.premium != purchaseItem.premium) {
                    return false;
                }
            }
            return true;
        }
    }
}
