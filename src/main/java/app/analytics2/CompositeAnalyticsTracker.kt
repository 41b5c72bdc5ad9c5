/*
 * Combines a set of analytics trackers behind one object, so callers report each event once and
 * every registered tracker receives it. The constructor copies the given set into the trackers
 * list, and addTracker can append more later. Every forwarding method walks that shared list at
 * call time, so a tracker added later receives only events sent after it joined. Most methods pass
 * their arguments straight to AnalyticsTracker, while the search, promo and action methods first
 * narrow the list by type with filterIsInstance. SelfPubAnalyticsTracker and
 * SearchAnalyticsTracker are local import aliases for PromoTrackingListener and
 * SearchAnalyticsListener, so those are the interfaces checked at runtime.
 */
package app.analytics2

import android.app.Activity
import app.analytics2.PromoTrackingListener as SelfPubAnalyticsTracker
import app.analytics2.SearchAnalyticsListener as SearchAnalyticsTracker
import app.catalog.Newspaper
import app.download2.Issue
import app.issue2.Article
import app.issue2.MediaItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Fans every analytics call out to each registered tracker in list order. Calls declared only on
 * SelfPubAnalyticsTracker, SearchAnalyticsTracker or ActionCallback reach only the
 * registered trackers that also implement that interface; the rest are skipped without error. An
 * exception thrown by one tracker propagates and stops delivery to the trackers after it.
 */
class CompositeAnalyticsTracker(registeredTrackers : Set<AnalyticsTracker>)
    : AnalyticsTracker, SelfPubAnalyticsTracker, SearchAnalyticsTracker, ActionCallback {

    @JvmField
    val trackers = ArrayList<AnalyticsTracker>()

    init {
        // Delivery order is the order the set iterates in at construction: a LinkedHashSet keeps
        // insertion order, while a HashSet gives no defined order. An empty set leaves the list
        // empty, and every forwarding method then returns without doing anything until addTracker
        // is called.
        trackers.addAll(registeredTrackers)
    }

    /**
     * Arguments, nulls included, are handed to each tracker exactly as received, with no checking
     * or copying here, so each tracker decides for itself how to treat a null.
     */
    override fun trackPurchaseItem(service: AnalyticsTracker.PurchaseItem?, newspaper: Newspaper?) {
        // This loop uses the ArrayList iterator, so if a tracker adds to or removes from trackers
        // while the loop runs, ArrayList throws ConcurrentModificationException at the next step.
        // The filterIsInstance loops iterate a fresh copy and are not affected this way.
        for (tracker in trackers) {
            tracker.trackPurchaseItem(service, newspaper)
        }
    }

    override fun trackPermissionState(flowType: AnalyticsTracker.PermissionState) {
        for (tracker in trackers) {
            tracker.trackPermissionState(flowType)
        }
    }

    override fun showOnboarding(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showOnboarding(activity)
        }
    }

    /**
     * Calls run one after another in list order, so with trackers [A, B], A.flush() returns before
     * B.flush() starts.
     */
    override fun flush() {
        for (tracker in trackers) {
            tracker.flush()
        }
    }

    override fun showHelp(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showHelp(activity)
        }
    }

    override fun trackAppStart() {
        for (tracker in trackers) {
            tracker.trackAppStart()
        }
    }

    override fun trackEvent(category: String, action: String) {
        for (tracker in trackers) {
            tracker.trackEvent(category, action)
        }
    }

    override fun showShare(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showShare(activity)
        }
    }

    override fun trackPermission(allowed: Boolean, area: String?, screen: String?, origin: AnalyticsTracker.DownloadOrigin) {
        for (tracker in trackers) {
            tracker.trackPermission(allowed, area, screen, origin)
        }
    }

    override fun showArticle(context: Activity, newspaper: Issue?) {
        for (tracker in trackers) {
            tracker.showArticle(context, newspaper)
        }
    }

    override fun trackReaderOpen() {
        for (tracker in trackers) {
            tracker.trackReaderOpen()
        }
    }

    override fun trackSearch(term: String?) {
        for (tracker in trackers) {
            tracker.trackSearch(term)
        }
    }

    /**
     * Returns the result of ArrayList.add, which is always true, so the Boolean never shows
     * whether the tracker was already present. Adding the same instance twice makes it receive
     * every event twice. The new tracker goes after all existing ones, so it is called last.
     */
    fun addTracker(tracker : AnalyticsTracker) : Boolean {
        return trackers.add(tracker)
    }

    /**
     * Declared without override, so none of the implemented interfaces has this signature. Only a
     * caller holding a CompositeAnalyticsTracker reference can reach it, not one holding just an
     * AnalyticsTracker.
     */
    fun trackIssueOpen(mediaType: MediaItem.MediaType, id: String?, date: String, service: String, title: String) {
        // Intentionally does nothing; issue opens are not forwarded to the registered trackers.
    }

    override fun trackSubscription(articleId: Article) {
        for (tracker in trackers) {
            tracker.trackSubscription(articleId)
        }
    }

    /**
     * Reset is forwarded like any other event. The trackers list itself is not cleared, so every
     * tracker stays registered after reset().
     */
    override fun reset() {
        for (tracker in trackers) {
            tracker.reset()
        }
    }

    override fun showIssue(context: Activity, newspaper: Newspaper) {
        for (tracker in trackers) {
            tracker.showIssue(context, newspaper)
        }
    }

    override fun showIssueReader(context: Activity, newspaper: Newspaper) {
        for (tracker in trackers) {
            tracker.showIssueReader(context, newspaper)
        }
    }

    override fun showFeed(activity: Activity?, id: String?, tag: AnalyticsTracker.FeedSection) {
        for (tracker in trackers) {
            tracker.showFeed(activity, id, tag)
        }
    }

    /**
     * Neither stop() nor endSession() changes the list or disables the composite, so any later
     * call is still forwarded to every tracker.
     */
    override fun stop() {
        for (tracker in trackers) {
            tracker.stop()
        }
    }

    override fun clearCache() {
        for (tracker in trackers) {
            tracker.clearCache()
        }
    }

    override fun trackPurchaseStart() {
        for (tracker in trackers) {
            tracker.trackPurchaseStart()
        }
    }

    override fun trackError(error: String?) {
        for (tracker in trackers) {
            tracker.trackError(error)
        }
    }

    override fun trackPurchaseCompleted(id: String?, price: String?, currency: String?, transaction: String?) {
        for (tracker in trackers) {
            tracker.trackPurchaseCompleted(id, price, currency, transaction)
        }
    }

    /**
     * The check uses each element's runtime type, so a tracker that also implements ActionCallback
     * receives onAction even though the list is typed as AnalyticsTracker. filterIsInstance builds
     * a new list on every call, which costs one allocation per event.
     */
    override fun onAction() {
        for (tracker in trackers.filterIsInstance<ActionCallback>()) {
            tracker.onAction()
        }
    }

    override fun trackArticleRead(newspaper: Issue?) {
        for (tracker in trackers) {
            tracker.trackArticleRead(newspaper)
        }
    }

    override fun showDownloads(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showDownloads(activity)
        }
    }

    override fun showSearch(activity: Activity, term: String) {
        for (tracker in trackers) {
            tracker.showSearch(activity, term)
        }
    }

    override fun showAccount(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showAccount(activity)
        }
    }

    override fun trackAppOpen() {
        for (tracker in trackers) {
            tracker.trackAppOpen()
        }
    }

    override fun selectPublication(category: String) {
        for (tracker in trackers) {
            tracker.selectPublication(category)
        }
    }

    override fun refreshFeed() {
        for (tracker in trackers) {
            tracker.refreshFeed()
        }
    }

    override fun showHome(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showHome(activity)
        }
    }

    /**
     * The page number is forwarded unchanged, and the composite keeps no current page of its own,
     * so each tracker holds its own copy of this state.
     */
    override fun setCurrentPage(displayName: Int) {
        for (tracker in trackers) {
            tracker.setCurrentPage(displayName)
        }
    }

    override fun showSignIn(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showSignIn(activity)
        }
    }

    override fun trackArticleShare(newspaper: Issue?) {
        for (tracker in trackers) {
            tracker.trackArticleShare(newspaper)
        }
    }

    override fun showCollectionDetails(activity: Activity?, issue: Collection?) {
        for (tracker in trackers) {
            tracker.showCollectionDetails(activity, issue)
        }
    }

    override fun trackContentView(contentType: AnalyticsTracker.ContentType, id: String) {
        for (tracker in trackers) {
            tracker.trackContentView(contentType, id)
        }
    }

    /**
     * Only trackers that also implement PromoTrackingListener (imported as
     * SelfPubAnalyticsTracker) are called. Example: with trackers [A, B] where only B implements
     * it, trackWelcomeMessageTap(3, name) reaches B alone, while trackEvent reaches A and then B.
     */
    override fun trackWelcomeMessageTap(number: Int, preferenceName: String) {
        for (tracker in trackers.filterIsInstance<SelfPubAnalyticsTracker>()) {
            tracker.trackWelcomeMessageTap(number, preferenceName)
        }
    }

    override fun trackScreenAction(flowType: AnalyticsTracker.ScreenName, time: AnalyticsTracker.DialogAction, phase: AnalyticsTracker.Tab) {
        for (tracker in trackers) {
            tracker.trackScreenAction(flowType, time, phase)
        }
    }

    override fun trackPrice(price: Double, currency: String?) {
        for (tracker in trackers) {
            tracker.trackPrice(price, currency)
        }
    }

    override fun setIssueFavorite(newspaper: Newspaper?, period: Boolean) {
        for (tracker in trackers) {
            tracker.setIssueFavorite(newspaper, period)
        }
    }

    override fun showNotifications(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showNotifications(activity)
        }
    }

    override fun trackSearchBookTabClick() {
        // Search methods reach only trackers implementing SearchAnalyticsListener, imported here
        // as SearchAnalyticsTracker. If none is registered, the filtered copy is empty and the
        // call returns at once.
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchBookTabClick()
        }
    }

    override fun trackSearchArticleSeeAllClick() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchArticleSeeAllClick()
        }
    }

    override fun trackRestore() {
        for (tracker in trackers) {
            tracker.trackRestore()
        }
    }

    override fun showPublication(context: Activity?, id: String?) {
        for (tracker in trackers) {
            tracker.showPublication(context, id)
        }
    }

    override fun bindService(item: String, service: Service) {
        for (tracker in trackers) {
            tracker.bindService(item, service)
        }
    }

    override fun trackIssueDownload(newspaper: Newspaper?) {
        for (tracker in trackers) {
            tracker.trackIssueDownload(newspaper)
        }
    }

    override fun trackToggle(toggleName: String?, enabled: Boolean) {
        for (tracker in trackers) {
            tracker.trackToggle(toggleName, enabled)
        }
    }

    override fun trackReaderClose() {
        for (tracker in trackers) {
            tracker.trackReaderClose()
        }
    }

    override fun trackSearchResults() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchResults()
        }
    }

    override fun endSession() {
        for (tracker in trackers) {
            tracker.endSession()
        }
    }

    override fun trackPublicationSeeAllClick() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackPublicationSeeAllClick()
        }
    }

    override fun trackSearchArticleTabClick() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchArticleTabClick()
        }
    }

    override fun trackSearchInterestClick(flag: Boolean) {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchInterestClick(flag)
        }
    }

    override fun trackSponsorCarouselTap(activity: Activity?, number: Int, preferenceName: String) {
        for (tracker in trackers.filterIsInstance<SelfPubAnalyticsTracker>()) {
            tracker.trackSponsorCarouselTap(activity, number, preferenceName)
        }
    }

    override fun trackScreen(id: String?) {
        for (tracker in trackers) {
            tracker.trackScreen(id)
        }
    }

    override fun startSession() {
        for (tracker in trackers) {
            tracker.startSession()
        }
    }

    override fun trackSearchArticleClick(flag: Boolean) {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchArticleClick(flag)
        }
    }

    override fun trackCustomEvent(context: String?, flag: String?) {
        for (tracker in trackers) {
            tracker.trackCustomEvent(context, flag)
        }
    }

    override fun trackPublicationTabClick() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackPublicationTabClick()
        }
    }

    override fun trackSearchHistoryTermClick() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchHistoryTermClick()
        }
    }

    /**
     * All five arguments are forwarded in the same positions. productId and subscription are both
     * Article values, so swapping them at a call site still compiles but changes what every
     * tracker records.
     */
    override fun trackPurchase(context: String?, category: String?, productId: Article?, subscription: Article?, paywallType: Boolean) {
        for (tracker in trackers) {
            tracker.trackPurchase(context, category, productId, subscription, paywallType)
        }
    }

    override fun trackSearchBookClick(flag: Boolean) {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchBookClick(flag)
        }
    }

    override fun showPaywall(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showPaywall(activity)
        }
    }

    override fun trackSearchInterestSeeAllClick() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchInterestSeeAllClick()
        }
    }

    override fun showPersonalization(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showPersonalization(activity)
        }
    }

    override fun trackIssueRead(newspaper: Newspaper?) {
        for (tracker in trackers) {
            tracker.trackIssueRead(newspaper)
        }
    }

    override fun showSettings(activity: Activity?) {

        for (tracker in trackers) {
            tracker.showSettings(activity)
        }
    }

    override fun showPurchase(activity: Activity?) {
        for (tracker in trackers) {
            tracker.showPurchase(activity)
        }
    }

    override fun openArticle(newspaper: Issue?) {
        for (tracker in trackers) {
            tracker.openArticle(newspaper)
        }
    }

    /**
     * The composite keeps no enabled flag of its own, so after setAnalyticsEnabled(false) it still
     * forwards every later call, and each tracker decides whether to drop it.
     */
    override fun setAnalyticsEnabled(enabled: Boolean) {
        for (tracker in trackers) {
            tracker.setAnalyticsEnabled(enabled)
        }
    }

    /**
     * hits reaches each search tracker unchanged, and nothing is summed or compared across
     * trackers. With two search trackers and hits of 12, each receives 12 and records it
     * separately.
     */
    override fun trackSearchArticleLoaded(hits: Int, flag: Boolean) {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchArticleLoaded(hits, flag)
        }
    }

    override fun trackDownload(context: String?, category: String?, method: AnalyticsTracker.DownloadOrigin?) {
        for (tracker in trackers) {
            tracker.trackDownload(context, category, method)
        }
    }

    override fun trackSearchBookSeeAllClick() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchBookSeeAllClick()
        }
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        for (tracker in trackers) {
            tracker.setNotificationsEnabled(enabled)
        }
    }

    override fun trackPublicationClick(category: Boolean) {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackPublicationClick(category)
        }
    }

    /**
     * Here context and subscription are non-null types, so Kotlin callers cannot pass null, unlike
     * showPaywall, whose activity may be null.
     */
    override fun showPaywallFor(context: Activity, subscription: Article) {
        for (tracker in trackers) {
            tracker.showPaywallFor(context, subscription)
        }
    }

    override fun showSubscription(context: Activity, article: Article) {
        for (tracker in trackers) {
            tracker.showSubscription(context, article)
        }
    }

    override fun trackSearchInterestTabClick() {
        for (tracker in trackers.filterIsInstance<SearchAnalyticsTracker>()) {
            tracker.trackSearchInterestTabClick()
        }
    }

    override fun showArticleDetails(context: Activity?, newspaper: Issue) {
        for (tracker in trackers) {
            tracker.showArticleDetails(context, newspaper)
        }
    }

    /**
     * Both string parameters are forwarded by position. A call that swaps argument and id compiles
     * whenever argument is non-null, and every tracker then records the two values swapped.
     */
    override fun showWebPage(context: Activity, argument: String?, id: String) {
        for (tracker in trackers) {
            tracker.showWebPage(context, argument, id)
        }
    }
}
