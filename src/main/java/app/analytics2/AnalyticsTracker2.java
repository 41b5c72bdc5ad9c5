/*
 * Turns app events into text log lines, one line per call. Most overrides call tag(analyticsTag)
 * on the shared Logger.delegate and then log a fixed or lightly built string. Others pass the
 * logger, analyticsTag and an event prefix to i0_2.e and log the StringBuilder it returns once
 * values are appended. The three book-search methods use Timber instead, and three overrides have
 * empty bodies. The only state is the HotspotManager from the constructor, which the two sponsor
 * tap methods read to add the current zone's hotspot id and industry.
 */
package app.analytics2;

import android.app.Activity;

import androidx.appcompat.widget.i0_2;

import app.catalog.Newspaper;
import app.download2.Issue;
import app.hotspot.HotspotManager;
import app.issue2.Article;
import logging.Logger;
import timber.log.Timber;
import app.text.StringBuilderUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Arrays;

/**
 * Implementing all three listener interfaces lets one instance be passed wherever an
 * AnalyticsTracker, a PromoTrackingListener or a SearchAnalyticsListener is expected.
 */
public final class AnalyticsTracker2 implements AnalyticsTracker, PromoTrackingListener, SearchAnalyticsListener {
    /**
     * Read on every sponsor tap rather than copied, so each line shows the zone at call time. It
     * and its currentZone must be non-null when those two methods run.
     */
    public final HotspotManager mirovikController;
    /**
     * Tag handed to logger.tag or to i0_2.e. The Timber calls spell out the same "Analytics"
     * literal, so changing only this field would split the tag between the two logging paths.
     */
    public final String analyticsTag = "Analytics";

    public AnalyticsTracker2(HotspotManager hotspotManager) {
        this.mirovikController = hotspotManager;
    }

    @Override
    public void setAnalyticsEnabled(boolean enabled) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // The enabled argument is not part of the line, so true and false produce identical
        // output.
        logger.log("PR_Auto_Translated_On");
    }

    @Override
    public void trackRestore() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("event_PR_Signup_Form");
    }

    @Override
    public void trackAppOpen() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Threshold_30articlesFeed");
    }

    @Override
    public void trackSubscription(Article article) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // article must be non-null. A null slug is concatenated as the text "null".
        logger.log("PR_Bookmark_Changed added for " + article.getSlug());
    }

    @Override
    public void trackSearchArticleLoaded(int count, boolean flag) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Example: count 5 and flag true give "PR_Search_Article_Loaded 5 true".
        logger.log("PR_Search_Article_Loaded " + count + " " + flag);
    }

    @Override
    public void showSearch(Activity activity, String name) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // activity is not used. A null name prints as "null".
        logger.log("screen_PR_Catalog " + name);
    }

    @Override
    public void refreshFeed() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_TrialSubscriptionStarted");
    }

    @Override
    public void stop() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Threshold_10articlesFeed");
    }

    @Override
    public void trackAppStart() {
    }

    @Override
    public void trackSponsorCarouselTap(Activity activity, int position, String title) {
        // Missing hotspot data is reported as "0"
        String hotspotId = this.mirovikController.currentZone.mirovikId;
        // The else branch re-reads currentZone.mirovikId instead of reusing the local. It yields
        // the same value unless currentZone changes between the two reads.
        boolean missingHotspotId;
        if (hotspotId == null || hotspotId.length() == 0) {
            missingHotspotId = true;
        } else {
            missingHotspotId = false;
        }
        if (missingHotspotId) {
            hotspotId = "0";
        } else {
            hotspotId = this.mirovikController.currentZone.mirovikId;
        }
        // Same rule as the id: a null or zero-length industry becomes "0".
        String industry = this.mirovikController.currentZone.mirovikIndustry;
        boolean missingIndustry;
        if (industry == null || industry.length() == 0) {
            missingIndustry = true;
        } else {
            missingIndustry = false;
        }
        if (missingIndustry) {
            industry = "0";
        } else {
            industry = this.mirovikController.currentZone.mirovikIndustry;
        }
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Example: title "News", position 2, a null id and an empty industry build
        // "PR_SponsorPDF_tap_Carousel for News, listPosition=2, hotspotId=0, industry=". That
        // builder, "0" and a space are then handed to StringBuilderUtils.appendAndBuild to form
        // the logged string.
        logger.log(StringBuilderUtils.appendAndBuild(new StringBuilder().append("PR_SponsorPDF_tap_Carousel for ").append(title)
                .append(", listPosition=").append(position).append(", hotspotId=").append(hotspotId).append(", industry="), industry, ' '));
    }

    @Override
    public void selectPublication(String section) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // The section string follows a single space.
        logger.log("screen_PR_Settings " + section);
    }

    @Override
    public void trackIssueDownload(Newspaper newspaper) {
        Logger.Delegate logger = Logger.delegate;
        // newspaper must be non-null. The line uses getEffectiveCid(), not the cid field.
        logger.log(i0_2.e(logger, this.analyticsTag, "PR_Favorite_Added ").append(newspaper.getEffectiveCid()).toString());
    }

    @Override
    public void showAccount(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_home_latest_news");
    }

    @Override
    public void setCurrentPage(int age) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Example: age 3 logs "PR_Issue_Date_Changed age=3".
        logger.log("PR_Issue_Date_Changed age=" + age);
    }

    @Override
    public void showWebPage(Activity context, String source, String term) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // source and term are space-separated, and context is unused.
        logger.log("PR_Search_Dropdown_Clicked " + source + " " + term);
    }

    @Override
    public void trackDownload(String from, String to, AnalyticsTracker.DownloadOrigin downloadOrigin) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // from, to and downloadOrigin are ignored, so every call logs the same line.
        logger.log("PR_Auto_Translation_Pair_Remove");
    }

    @Override
    public void trackPrice(double amount, String currency) {
        Logger.Delegate logger = Logger.delegate;
        StringBuilder stringBuilder = i0_2.e(logger, this.analyticsTag, "ecommerce_purchase ");
        // %.2f without a Locale uses the default format locale. 4.5 becomes "4.50" where the
        // decimal mark is a dot and "4,50" where it is a comma. Arrays.copyOf only makes a
        // one-element varargs array.
        String formattedAmount = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(amount)}, 1));
        // Example: amount 4.5 and currency "USD" end the line with "4.50 USD" in a dot-decimal
        // locale.
        logger.log(stringBuilder.append(formattedAmount).append(' ').append(currency).toString());
    }

    @Override
    public void trackPublicationSeeAllClick() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_Publication_SeeAll_Click");
    }

    @Override
    public void trackToggle(String name, boolean enabled) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Example: name "news" and enabled false give "PR_Email_Permission news false".
        logger.log("PR_Email_Permission " + name + " " + enabled);
    }

    @Override
    public void bindService(String method, Service service) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Only method is logged; the service argument is not read.
        logger.log("event_login method=" + method);
    }

    @Override
    public void trackEvent(String first, String second) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Both strings are joined with single spaces, and null values print as "null".
        logger.log("PR_Payment_Restore " + first + " " + second);
    }

    @Override
    public void showArticle(Activity activity, Issue issue) {
        Logger.Delegate logger = Logger.delegate;
        // issue and the object from getMetadata() must both be non-null, or the call throws before
        // anything is logged.
        logger.log(i0_2.e(logger, this.analyticsTag, "screen_PR_Replica ").append(issue.getMetadata().getTitle()).toString());
    }

    @Override
    public void openArticle(Issue issue) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // The issue argument is not read.
        logger.log("trackReplicaPage");
    }

    @Override
    public void trackWelcomeMessageTap(int position, String title) {
        // Same fallback as trackSponsorCarouselTap, written with the flag preset to false. A null
        // or empty id becomes "0".
        String hotspotId = this.mirovikController.currentZone.mirovikId;
        boolean missingHotspotId = false;
        if (hotspotId == null || hotspotId.length() == 0) {
            missingHotspotId = true;
        }
        if (missingHotspotId) {
            hotspotId = "0";
        } else {
            hotspotId = this.mirovikController.currentZone.mirovikId;
        }
        String industry = this.mirovikController.currentZone.mirovikIndustry;
        // A null or empty industry becomes "0", as with the id above.
        boolean missingIndustry = false;
        if (industry == null || industry.length() == 0) {
            missingIndustry = true;
        }
        if (missingIndustry) {
            industry = "0";
        } else {
            industry = this.mirovikController.currentZone.mirovikIndustry;
        }
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // After the prefix, the layout matches the carousel line field for field: title,
        // listPosition, hotspotId, industry.
        logger.log(StringBuilderUtils.appendAndBuild(new StringBuilder().append("PR_SponsorPDF_tap_WelcomeMessage for ").append(title)
                .append(", listPosition=").append(position).append(", hotspotId=").append(hotspotId).append(", industry="), industry, ' '));
    }

    @Override
    public void startSession() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_SingleIssuePurchased");
    }

    @Override
    public void showSubscription(Activity activity, Article article) {
        Logger.Delegate logger = Logger.delegate;
        // article must be non-null, and its slug follows the prefix.
        logger.log(i0_2.e(logger, this.analyticsTag, "screen_PR_Article_Text ").append(article.getSlug()).toString());
    }

    @Override
    public void showPaywallFor(Activity activity, Article article) {
        Logger.Delegate logger = Logger.delegate;
        // Same shape as showSubscription with a different prefix. article must be non-null.
        logger.log(i0_2.e(logger, this.analyticsTag, "screen_PR_Comments ").append(article.getSlug()).toString());
    }

    @Override
    public void trackPublicationClick(boolean flag) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // flag prints as true or false.
        logger.log("PR_Search_Publication_Click " + flag);
    }

    @Override
    public void trackSearchArticleClick(boolean flag) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // flag prints as true or false.
        logger.log("PR_Search_Article_Click " + flag);
    }

    @Override
    public void trackSearchInterestTabClick() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_Interest_Tab_Click");
    }

    @Override
    public void trackArticleShare(Issue issue) {
    }

    @Override
    public void trackSearchBookClick(boolean flag) {
        // Logs through Timber at debug level instead of Logger.delegate, as do the other two
        // book-search methods. The tag literal equals analyticsTag's value.
        Timber.tag("Analytics").d("PR_SearchBookClick " + flag);
    }

    @Override
    public void trackSearchInterestSeeAllClick() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_Interest_SeeAll_Click");
    }

    @Override
    public void showSettings(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_explore_supplement_screen");
    }

    @Override
    public void trackPurchaseItem(AnalyticsTracker.PurchaseItem purchaseItem, Newspaper newspaper) {
        Logger.Delegate logger = Logger.delegate;
        // purchaseItem and its itemCategory are dereferenced, so neither may be null. The fields
        // go in a fixed space-separated order: id, name, category value, price, currency,
        // quantity, amount, then the three content fields.
        StringBuilder stringBuilder = i0_2.e(logger, this.analyticsTag, "add_to_cart ").append(purchaseItem.itemId).append(' ')
                .append(purchaseItem.itemName).append(' ').append(purchaseItem.itemCategory.getValue()).append(' ');
        // price and amount use the same locale-dependent %.2f formatting as trackPrice, so 9.9
        // prints as "9.90".
        String price = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(purchaseItem.price)}, 1));
        stringBuilder.append(price).append(' ').append(purchaseItem.currency).append(' ').append(purchaseItem.quantity).append(' ');
        String amount = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(purchaseItem.amount)}, 1));
        stringBuilder.append(amount).append(' ');
        String contentId;
        // Short-circuiting keeps a null newspaper from being dereferenced, and cid is assigned
        // inside the same test. Either a null newspaper or a null cid gives the placeholder.
        if (newspaper == null || (contentId = newspaper.cid) == null) {
            contentId = "<NO CONTENT_ID>";
        }
        stringBuilder.append(contentId).append(' ');
        // The name column comes from getEffectiveCid(), while the id column above comes from the
        // cid field.
        String contentName = newspaper != null ? newspaper.getEffectiveCid() : null;
        if (contentName == null) {
            contentName = "<NO CONTENT_NAME>";
        }
        stringBuilder.append(contentName).append(' ');
        // A category needs both a newspaper and a non-null type. A null from getAnalyticsName()
        // also falls through to the placeholder.
        String contentCategory = null;
        if (newspaper != null) {
            Newspaper.PublicationType type = newspaper.type;
            if (type != null) {
                contentCategory = type.getAnalyticsName();
            }
        }
        if (contentCategory == null) {
            contentCategory = "<NO CONTENT_CATEGORY>";
        }
        // Example: with a null newspaper, the line ends "<NO CONTENT_ID> <NO CONTENT_NAME> <NO
        // CONTENT_CATEGORY>".
        logger.log(stringBuilder.append(contentCategory).toString());
    }

    @Override
    public void trackPurchaseCompleted(String first, String second, String third, String fourth) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // All four string arguments are ignored.
        logger.log("PR_Translated_Issue");
    }

    @Override
    public void showOnboarding(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_explore_publication_details");
    }

    @Override
    public void trackReaderClose() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_BundleSubscriptionPurchased");
    }

    @Override
    public void reset() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_auth_sign_up");
    }

    @Override
    public void showPurchase(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_PR_Accounts");
    }

    @Override
    public void trackArticleRead(Issue issue) {
    }

    @Override
    public void endSession() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_All_Payment_Options");
    }

    @Override
    public void showSignIn(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_free_trial");
    }

    @Override
    public void trackContentView(AnalyticsTracker.ContentType contentType, String title) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // contentType is printed through its toString, and a null one prints "null".
        logger.log("PR_Shared " + contentType + " " + title);
    }

    @Override
    public void trackSearchInterestClick(boolean flag) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_Interest_Click " + flag);
    }

    @Override
    public void trackReaderOpen() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Threshold_10issuesopen");
    }

    @Override
    public void trackScreen(String source) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Example: source "issue" logs "PR_UI_SubscribeToReadButton issue".
        logger.log("PR_UI_SubscribeToReadButton " + source);
    }

    @Override
    public void showPublication(Activity activity, String term) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // activity is unused; term follows a single space.
        logger.log("PR_Search_Activated " + term);
    }

    @Override
    public void trackPurchase(String from, String to, Article fromArticle, Article toArticle, boolean flag) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Only from and to are logged. Both articles and the flag leave the line unchanged.
        logger.log("storiesNavigation " + from + " " + to);
    }

    @Override
    public void flush() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("event_PR_Signin_Form");
    }

    @Override
    public void showHelp(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_PR_Downloaded");
    }

    @Override
    public void trackError(String method) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // method is appended after the fixed text exactly as given.
        logger.log("event_sign_up  method=" + method);
    }

    @Override
    public void trackSearchBookTabClick() {
        Timber.tag("Analytics").d("PR_SearchBookTabClick");
    }

    @Override
    public void trackPermissionState(AnalyticsTracker.PermissionState permissionState) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // permissionState is not read, so every state logs the same line.
        logger.log("PR_Auto_Translation_Pair_PopUp");
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Account_Delete");
    }

    @Override
    public void trackSearchResults() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_Results");
    }

    @Override
    public void clearCache() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_SourceAndFeed");
    }

    @Override
    public void trackSearchArticleSeeAllClick() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_Article_SeeAll_Click");
    }

    @Override
    public void showNotifications(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_expired_free_trial");
    }

    @Override
    public void trackCustomEvent(String from, String to) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Example: "en" and "fr" give "PR_Translate en to fr".
        logger.log("PR_Translate " + from + " to " + to);
    }

    @Override
    public void showPersonalization(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_welcome");
    }

    @Override
    public void showDownloads(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_auth_sign_in");
    }

    @Override
    public void showHome(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_home_latest_issues");
    }

    @Override
    public void trackSearchHistoryTermClick() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_History_Term_Click");
    }

    @Override
    public void showFeed(Activity activity, String query, AnalyticsTracker.FeedSection feedSection) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // feedSection is printed through its toString. Example: query "q" gives "screen_PR_Search
        // q on " followed by that text.
        logger.log("screen_PR_Search " + query + " on " + feedSection);
    }

    @Override
    public void trackSearch(String menuItem) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Main_Menu " + menuItem);
    }

    @Override
    public void trackSearchBookSeeAllClick() {
        Timber.tag("Analytics").d("PR_Search_BookSeeAllClick");
    }

    @Override
    public void trackPermission(boolean enabled, String from, String to, AnalyticsTracker.DownloadOrigin downloadOrigin) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // None of the four arguments reaches the line.
        logger.log("PR_Auto_Translation_Pair");
    }

    @Override
    public void showCollectionDetails(Activity activity, Collection collection) {
        Logger.Delegate logger = Logger.delegate;
        // collection must be non-null, and its displayName follows the prefix.
        logger.log(i0_2.e(logger, this.analyticsTag, "screen_PR_Bookmarks ").append(collection.displayName).toString());
    }

    @Override
    public void showPaywall(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_PR_MySubscriptions");
    }

    @Override
    public void trackIssueRead(Newspaper newspaper) {
        Logger.Delegate logger = Logger.delegate;
        // newspaper must be non-null, as in trackIssueDownload, which uses a different prefix.
        logger.log(i0_2.e(logger, this.analyticsTag, "PR_Favorite_Removed ").append(newspaper.getEffectiveCid()).toString());
    }

    @Override
    public void trackScreenAction(AnalyticsTracker.ScreenName screenName, AnalyticsTracker.DialogAction dialogAction, AnalyticsTracker.Tab tab) {
        Logger.Delegate logger = Logger.delegate;
        // All three arguments are dereferenced for getValue(), so none may be null. The values
        // follow "PR_Banner " separated by single spaces.
        logger.log(i0_2.e(logger, this.analyticsTag, "PR_Banner ").append(screenName.getValue()).append(' ')
                .append(dialogAction.getValue()).append(' ').append(tab.getValue()).toString());
    }

    @Override
    public void showShare(Activity activity) {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("screen_splash");
    }

    @Override
    public void trackPublicationTabClick() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_Publication_Tab_Click");
    }

    @Override
    public void setIssueFavorite(Newspaper newspaper, boolean enabled) {
        Logger.Delegate logger = Logger.delegate;
        // enabled prints as true or false after the effective cid.
        logger.log(i0_2.e(logger, this.analyticsTag, "PR_AutoDownload_Switched ").append(newspaper.getEffectiveCid()).append(' ')
                .append(enabled).toString());
    }

    @Override
    public void showArticleDetails(Activity activity, Issue issue) {
        Logger.Delegate logger = Logger.delegate;
        // issue and its metadata must be non-null, as in showArticle.
        logger.log(i0_2.e(logger, this.analyticsTag, "screen_PR_Issue_Flow ").append(issue.getMetadata().getTitle()).toString());
    }

    @Override
    public void trackSearchArticleTabClick() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        logger.log("PR_Search_Article_Tab_Click");
    }

    @Override
    public void showIssueReader(Activity activity, Newspaper newspaper) {
        Logger.Delegate logger = Logger.delegate;
        // newspaper must be non-null; its effective cid follows the prefix.
        logger.log(i0_2.e(logger, this.analyticsTag, "screen_PR_Issue_Order ").append(newspaper.getEffectiveCid()).toString());
    }

    @Override
    public void showIssue(Activity activity, Newspaper newspaper) {
        Logger.Delegate logger = Logger.delegate;
        // newspaper must be non-null; same layout as showIssueReader with a different prefix.
        logger.log(i0_2.e(logger, this.analyticsTag, "screen_PR_Listen ").append(newspaper.getEffectiveCid()).toString());
    }

    @Override
    public void trackPurchaseStart() {
        Logger.Delegate logger = Logger.delegate;
        logger.tag(this.analyticsTag);
        // Fixed line; no arguments.
        logger.log("PR_PremiumSubscriptionPurchased");
    }
}
