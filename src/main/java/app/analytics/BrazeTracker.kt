/*
 * Sends app analytics to Braze as custom events and keeps the Braze user's identity and attributes
 * in step with the app's services. Construction warms the device id, wires the push token
 * listener, identifies the default service, then subscribes to event-bus and hotspot changes that
 * re-identify the user or resync linked services. Every tracking override builds a small property
 * map and funnels it through logEvent, which checks per-event enablement in the service config
 * before converting values to Braze properties. identifyUser decides whether to switch the Braze
 * user, then syncLinkedServices and syncUserAttributes push attributes. The private "BrazeStorage"
 * preferences cache the last value sent per attribute so setIfChanged skips repeats, and clearing
 * that cache on a user switch makes every attribute resend.
 */
package app.analytics

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import app.analytics2.AnalyticsTracker
import app.analytics2.AnalyticsTracker.ContentType
import app.analytics2.AnalyticsTracker.DialogAction
import app.analytics2.AnalyticsTracker.DownloadOrigin
import app.analytics2.AnalyticsTracker.PermissionState
import app.analytics2.AnalyticsTracker.PurchaseItem
import app.analytics2.AnalyticsTracker.ScreenName
import app.analytics2.AnalyticsTracker.FeedSection
import app.analytics2.AnalyticsTracker.Tab
import app.analytics2.ActionCallback
import app.analytics2.PromoTrackingListener
import app.analytics2.SearchAnalyticsListener
import app.api.AccountApi
import app.api.SubscriptionStatus
import bus.EventBus
import app.catalog.Newspaper
import app.connection.ServiceRepository
import app.download2.Issue
import app.event.AccountSettingChangedEvent
import app.event.ServiceFlag
import app.event.ServicePair
import app.hotspot.HotspotManager
import app.issue2.Article
import app.mapper.ServiceConfigLoader
import app.settings2.AppConfig
import com.appboy.Appboy
import com.appboy.AppboyUser
import com.appboy.models.outgoing.AppboyProperties
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.HashMap

class BrazeTracker(
    private val context: Context,
    private val serviceSource: ServiceRepository,
    private val appConfig: HotspotManager,
    private val eventConfigSource: ServiceConfigLoader,
    private val settings: AppConfig
) : AnalyticsTracker,
    PromoTrackingListener,
    ActionCallback,
    SearchAnalyticsListener {

    /**
     * Braze SDK instance shared through Appboy.getInstance; all events and user changes in this
     * class go through it.
     */
    private val braze = Appboy.getInstance(context)
    /**
     * Holds the last-sent attribute strings and the PREF_DEANONYMIZED flag; wiped, except that
     * flag, whenever the Braze user is switched.
     */
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    init {
        // Reads the device id on an io thread; the empty subscriber discards both the value and
        // any error, so the read itself is the only effect.
        Single.fromCallable { braze.deviceId }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> }

        // The same listener is registered with GcmListener and also handed the current Firebase
        // token once; a failed token task is silently ignored.
        val pushListener = LinkedServicesListener(context, prefs)
        GcmListener.listeners.add(pushListener)
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) pushListener.onTokenRefreshed(task.result)
        }

        // Only runs at construction when a default service already exists; later changes arrive
        // through the bus subscriptions below.
        val service = serviceSource.defaultService
        if (service != null) {
            identifyUser(service)
        }

        // Two subscriptions on ServiceFlag: this one re-identifies only for enabled flags, the
        // next resyncs linked services for every flag. For an enabled flag the sync therefore runs
        // twice, but setIfChanged makes the second call a no-op when the list is unchanged.
        EventBus.builder.observe(ServiceFlag::class.java)
            .filter { it.enabled }
            .subscribe { serviceSource.defaultService?.let { identifyUser(it) } }
        EventBus.builder.observe(ServiceFlag::class.java)
            .subscribe { syncLinkedServices() }
        // Identifies the newly paired service itself rather than the default service, and only
        // when it is a registered user.
        EventBus.builder.observe(ServicePair::class.java)
            .filter { it.newService.isRegisteredUser() }
            .subscribe(this::onServicePair)
        // The event's contents are not read; any account setting change re-identifies the current
        // default service.
        EventBus.builder.observe(AccountSettingChangedEvent::class.java)
            .subscribe(this::onAccountSettingChanged)

        // A hotspot change only refreshes the LinkedServices attribute, not the user id.
        appConfig.observe(HotspotManager.HotspotObserver { syncLinkedServices() })
    }

    override fun flush() {
        logEvent("PR_Signin_Form")
    }

    override fun trackRestore() {
        logEvent("PR_Signup_Form")
    }

    override fun trackError(method: String) {
        logEvent(
            "PR_Signed_Up",
            hashMapOf(
                "method" to method
            )
        )
    }

    override fun bindService(method: String, service: Service) {
        logEvent(
            "PR_Signed_In",
            hashMapOf(
                "method" to method,
                "service" to service.getName()
            )
        )
    }

    override fun showFeed(activity: Activity, term: String, contextName: FeedSection) {
        logEvent(
            "PR_Search",
            hashMapOf(
                "term" to term,
                "scope" to contextName.value
            )
        )
    }

    override fun showPurchase(activity: Activity) {
        logEvent("PR_Accounts")
    }

    override fun showPaywall(activity: Activity) {
        logEvent("PR_MySubscriptions")
    }

    override fun showSearch(activity: Activity, path: String) {
        logEvent(
            "PR_Catalog",
            hashMapOf(
                "path" to path
            )
        )
    }

    /**
     * A missing title is stored as null in the map and sent as an empty string by logEvent's
     * fallback branch.
     */
    override fun showPaywallFor(context: Activity, article: Article) {
        logEvent(
            "PR_Comments",
            hashMapOf(
                "title" to article.getTitle(true)?.text,
                "date" to article.dateString,
                "headline" to (article.getLeadBlock(true)?.text ?: "")
            )
        )
    }

    override fun showSubscription(context: Activity, article: Article) {
        logEvent(
            "PR_Article_Text",
            hashMapOf(
                "title" to article.getTitle(true)?.text,
                "date" to article.dateString,
                "headline" to (article.getLeadBlock(true)?.text ?: "")
            )
        )
    }

    override fun trackContentView(content: ContentType, title: String) {
        logEvent(
            "PR_Shared",
            hashMapOf(
                "content" to content.name,
                "title" to title
            )
        )
    }

    override fun trackIssueRead(newspaper: Newspaper) {
        logEvent(
            "PR_Favorite_Removed",
            hashMapOf(
                "title" to newspaper.effectiveCid
            )
        )
    }

    override fun trackIssueDownload(newspaper: Newspaper) {
        logEvent(
            "PR_Favorite_Added",
            hashMapOf(
                "title" to newspaper.effectiveCid
            )
        )
    }

    override fun setIssueFavorite(newspaper: Newspaper, added: Boolean) {
        logEvent(
            "PR_AutoDownload_Switched",
            hashMapOf(
                "title" to newspaper.effectiveCid,
                "action" to if (added) "added" else "removed"
            )
        )
    }

    /**
     * Enum arguments are sent by their value field, not by their enum name as in trackContentView.
     */
    override fun trackScreenAction(card: ScreenName, action: DialogAction, context: Tab) {
        val event = hashMapOf(
            "card" to card.value,
            "action" to action.value,
            "context" to context.value
        )
        logEvent("PR_Banner", event)
    }

    override fun trackSubscription(article: Article) {
        logEvent(
            "PR_Translate",
            hashMapOf(
                "title" to article.slug,
                "action" to "added"
            )
        )
    }

    override fun selectPublication(section: String) {
        logEvent(
            "PR_Settings",
            hashMapOf("section" to section)
        )
    }

    override fun trackCustomEvent(from: String, to: String) {
        logEvent(
            "PR_Translate",
            hashMapOf(
                "from" to from,
                "to" to to
            )
        )
    }

    override fun showIssue(context: Activity, newspaper: Newspaper) {
        logEvent(
            "PR_Listen",
            hashMapOf(
                "title" to newspaper.effectiveCid,
                "date" to newspaper.issueDate.toString()
            )
        )
    }

    override fun showArticleDetails(context: Activity, newspaper: Issue) {
        logEvent(
            "PR_Issue_Flow",
            hashMapOf(
                "title" to newspaper.metadata.title,
                "type" to newspaper.sectionInfo?.toString()
            )
        )
    }

    override fun showArticle(context: Activity, newspaper: Issue) {
        // Documents are titled with the hotspot name, other publications with their own title
        val title = if (newspaper.sectionInfo == Newspaper.PublicationType.Document) {
            // Worked example: with mirovikId "42" and mirovikName "Cafe" a document titled "Daily"
            // is logged as "Cafe-Daily"; with an empty or null id the prefix is empty and the
            // title becomes "-Daily".
            val prefix = if (appConfig.currentZone.mirovikId.isNullOrEmpty()) "" else appConfig.currentZone.mirovikName
            "$prefix-${newspaper.title}"
        } else {
            newspaper.metadata.title
        }
        logEvent(
            "PR_Replica",
            hashMapOf(
                "title" to title,
                "type" to newspaper.sectionInfo?.toString(),
                "hotspotID" to (appConfig.currentZone.mirovikId?.takeIf { it.isNotEmpty() } ?: "0"),
                "industry" to (appConfig.currentZone.mirovikIndustry?.takeIf { it.isNotEmpty() } ?: "0")
            )
        )
    }

    override fun showIssueReader(activity: Activity, newspaper: Newspaper) {
        logEvent(
            "PR_Issue_Order",
            hashMapOf(
                "title" to newspaper.effectiveCid,
                "type" to newspaper.type?.toString()
            )
        )
    }

    override fun showCollectionDetails(activity: Activity, collection: Collection) {
        logEvent(
            "PR_Bookmarks",
            hashMapOf("label" to collection.displayName)
        )
    }

    override fun showPublication(context: Activity, term: String) {
        logEvent(
            "PR_Search_Activated",
            hashMapOf("term" to term)
        )
    }

    override fun showWebPage(context: Activity, type: String, term: String) {
        logEvent(
            "PR_Search_Dropdown_Clicked",
            hashMapOf(
                "term" to term,
                "type" to type
            )
        )
    }

    /**
     * Sent as a string, e.g. age 3 becomes "3", rather than through the Int branch of logEvent.
     */
    override fun setCurrentPage(age: Int) {
        logEvent(
            "PR_Issue_Date_Changed",
            hashMapOf(
                "age" to age.toString()
            )
        )
    }

    /**
     * The Boolean goes through logEvent's Boolean branch and keeps its type in Braze.
     */
    override fun setNotificationsEnabled(deleted: Boolean) {
        logEvent(
            "PR_Account_Delete",
            hashMapOf("result" to deleted)
        )
    }

    override fun trackSearch(selection: String) {
        logEvent(
            "PR_Main_Menu",
            hashMapOf("selection" to selection)
        )
    }

    /**
     * The amount stays a Double here, unlike trackPurchaseItem, which formats prices as strings.
     */
    override fun trackPrice(amount: Double, currency: String) {
        logEvent(
            "PR_Paid",
            hashMapOf(
                "currency" to currency,
                "price" to amount
            )
        )
    }

    /**
     * Prices are formatted with "%.2f", which uses the default locale, so 4.5 becomes "4.50" or
     * "4,50" depending on the device. With a null newspaper the three content fields are null and
     * are sent as empty strings.
     */
    override fun trackPurchaseItem(item: PurchaseItem, newspaper: Newspaper?) {
        logEvent(
            "PR_Payment_Selected",
            hashMapOf(
                "item_id" to item.itemId,
                "item_name" to item.itemName,
                "item_category" to item.itemCategory.value,
                "price" to "%.2f".format(item.price),
                "currency" to item.currency,
                "quantity" to item.quantity.toString(),
                "value" to "%.2f".format(item.amount),
                "content_id" to newspaper?.cid,
                "content_name" to newspaper?.effectiveCid,
                "content_category" to newspaper?.type?.analyticsName
            )
        )
    }

    /**
     * Keys here are capitalized ("Title", "HotspotID") unlike other events, and the position is
     * sent as a string.
     */
    override fun trackSponsorCarouselTap(activity: Activity, i: Int, title: String) {
        val event = hashMapOf(
            "Title" to title,
            "ListPosition" to i.toString(),
            "HotspotID" to (appConfig.currentZone.mirovikId?.takeIf { it.isNotEmpty() } ?: "0"),
            "industry" to (appConfig.currentZone.mirovikIndustry?.takeIf { it.isNotEmpty() } ?: "0")
        )
        logEvent("PR_Sponsor_tap_Carousel", event)
    }

    override fun trackWelcomeMessageTap(i: Int, title: String) {
        val event = hashMapOf(
            "Title" to title,
            "ListPosition" to i.toString(),
            "HotspotID" to (appConfig.currentZone.mirovikId?.takeIf { it.isNotEmpty() } ?: "0"),
            "industry" to (appConfig.currentZone.mirovikIndustry?.takeIf { it.isNotEmpty() } ?: "0")
        )
        logEvent("PR_Sponsor_tap_WelcomeMessage", event)
    }

    /**
     * Enablement is resolved in order: the event's own flag in the "braze" config, then that
     * config's default, then true. Example: event flag false with default true skips the event; no
     * event entry with default false skips it; no "braze" config at all logs it. Null params logs
     * the event with no properties.
     */
    fun logEvent(name: String, params: HashMap<String, *>? = null) {
        val enabled = (
            eventConfigSource.serviceConfigs["braze"]?.getEvents?.get(name)?.getEnabled
                ?: eventConfigSource.serviceConfigs["braze"]?.getDefaultEnabled
        ) ?: true
        if (enabled) {
            // Date, Boolean, Double, Int, Long and String keep their types; anything else is sent
            // as its toString, e.g. a Float 1.5 becomes "1.5", and null becomes an empty string.
            val properties = params?.let { map ->
                AppboyProperties().apply {
                    for ((key, value) in map) {
                        when (value) {
                            is Date -> addProperty(key, value)
                            is Boolean -> addProperty(key, value)
                            is Double -> addProperty(key, value)
                            is Int -> addProperty(key, value)
                            is Long -> addProperty(key, value)
                            is String -> addProperty(key, value)
                            else -> addProperty(key, (value ?: "").toString())
                        }
                    }
                }
            }
            braze.logCustomEvent(name, properties)
        }
    }

    /**
     * Handles registered pairings filtered in init.
     */
    private fun onServicePair(serves: ServicePair) {
        identifyUser(serves.newService)
    }

    private fun onAccountSettingChanged(event: AccountSettingChangedEvent) {
        serviceSource.defaultService?.let { identifyUser(it) }
    }

    /**
     * The id is the internal ref number when the OEM build asks for it, which may be null,
     * otherwise the service timestamp as a string.
     */
    fun identifyUser(service: Service) {
        val newId = if (settings.oemBuildParams.useInternalRefNumberAsAnalyticsUserId) {
            service.getInternalRefNumber()
        } else {
            service.timestamp.toString()
        }
        // A switch is allowed for a registered user, or for anyone once a registered switch has
        // happened before, since the flag persists in prefs.
        val forceUpdate = service.isRegisteredUser() || prefs.getBoolean(PREF_DEANONYMIZED, false)
        if (newId != null) {
            val curUser = braze.currentUser
            // No switch when the id already matches, so repeated calls for the same service keep
            // the cached attributes. An anonymous service before any registered sign-in stays on
            // Braze's current user.
            if (curUser?.userId != newId && forceUpdate) {
                braze.changeUser(newId)
                // Clearing the cache makes every attribute resend to the new user;
                // SharedPreferences applies clear before puts in the same edit, so the flag
                // survives.
                prefs.edit {
                    clear()
                    putBoolean(PREF_DEANONYMIZED, true)
                }
            }
        }
        // Runs even when newId is null or no switch happened.
        syncLinkedServices()
        // The user object is captured before the network calls, so attributes land on whichever
        // user was current at this moment. User info is observed on the main thread; the
        // subscription result has no observeOn here.
        braze.currentUser?.let { user ->
            AccountApi.getUserInfo(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { syncUserAttributes(user, it) }
            SubscriptionStatus.loadSubscriptionAsync(service)
                .subscribe { subscription ->
                    user.setCustomUserAttribute("ProductActive", subscription.active)
                }
        }
    }

    /**
     * A null userInfo changes nothing. Each attribute is compared to its cached string and only
     * sent when it differs, so casl is compared via its toString.
     */
    fun syncUserAttributes(user: AppboyUser, userInfo: UserInfo?) {
        if (userInfo != null) {
            setIfChanged(prefs, "firstName", userInfo.firstName) { user.setFirstName(userInfo.firstName) }
            setIfChanged(prefs, "lastName", userInfo.lastName) { user.setLastName(userInfo.lastName) }
            setIfChanged(prefs, "email", userInfo.email) { user.setEmail(userInfo.email) }
            setIfChanged(prefs, "casl", userInfo.casl.toString()) {
                user.setCustomUserAttribute(
                    "casl",
                    userInfo.casl
                )
            }

            // On Android O and later notifications also count as disabled when the app's channel
            // has importance NONE, even if the app-level switch is on.
            var pushEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            if (pushEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                pushEnabled =
                    notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel").importance != NotificationManager.IMPORTANCE_NONE
            }
            // The cache stores "true" or "false", while Braze receives the Boolean.
            setIfChanged(prefs, "push_enabled", pushEnabled.toString()) { user.setCustomUserAttribute("push_enabled", pushEnabled) }
        }
    }

    /**
     * Does nothing without a current Braze user. The cache key is the comma-joined names in
     * allServices order, e.g. ["A","B"] caches "A,B", so a reorder also triggers a resend.
     */
    fun syncLinkedServices() {
        braze.currentUser?.let { user ->
            val services =
                serviceSource.allServices.map { it.getName() }.toTypedArray()

            setIfChanged(prefs, "LinkedServices", services.joinToString(",")) {
                user.setCustomAttributeArray(
                    "LinkedServices",
                    services
                )
            }
        }
    }

    /**
     * The remaining interface methods are no-ops here, except a few that log a fixed event name
     * with no properties.
     */
    override fun openArticle(issue: Issue) { }
    override fun setAnalyticsEnabled(displayed: Boolean) { }
    override fun trackDownload(service: String, auth: String, flowType: DownloadOrigin) { }
    override fun trackSearchArticleClick(installed: Boolean) { }
    override fun clearCache() { }
    override fun startSession() { }
    override fun trackPermission(success: Boolean, type: String, method: String, flowType: DownloadOrigin) { }
    override fun showHome(activity: Activity) { }
    override fun showDownloads(activity: Activity) { }
    override fun trackPurchaseStart() { }
    override fun refreshFeed() { }
    override fun showAccount(activity: Activity) { }
    override fun stop() { }
    override fun trackReaderClose() { }
    override fun trackReaderOpen() { }
    override fun trackAppOpen() { }
    override fun trackPermissionState(action: PermissionState) { }
    override fun trackEvent(article: String, section: String) { }
    override fun trackSearchResults() { }
    override fun trackScreen(scope: String) { }
    override fun trackSearchHistoryTermClick() { }
    override fun showOnboarding(activity: Activity) { }
    override fun showSettings(activity: Activity) { }
    override fun trackSearchInterestClick(installed: Boolean) { }
    override fun trackPublicationSeeAllClick() { }
    override fun showHelp(activity: Activity) { logEvent("PR_Downloaded") }
    override fun showShare(activity: Activity) { }
    override fun trackPublicationClick(connected: Boolean) { }
    override fun trackPurchase(ref: String, authToken: String, fromSubscription: Article, toSubscription: Article, backAfter: Boolean) { }
    override fun trackToggle(sectionId: String, forceReload: Boolean) { }
    override fun trackSearchBookTabClick() { logEvent("PR_SearchBookTabClick") }
    override fun trackSearchBookClick(success: Boolean) { logEvent("PR_SearchBookClick") }
    override fun trackAppStart() { }
    override fun onAction() { logEvent("PR_BookLimitMessage") }
    override fun endSession() { logEvent("PR_All_Payment_Options")}
    override fun trackSearchBookSeeAllClick() { logEvent("PR_SearchBookSeeAllClick") }
    override fun trackSearchInterestTabClick() { }
    override fun trackPublicationTabClick() { }
    override fun trackSearchArticleTabClick() { }
    override fun trackPurchaseCompleted(scId: String, service: String, contentId: String, contentType: String) { }
    override fun trackSearchArticleSeeAllClick() { }
    override fun trackSearchInterestSeeAllClick() { }
    override fun reset() { }
    override fun showSignIn(activity: Activity) { }
    override fun trackArticleRead(issue: Issue) { }
    override fun trackArticleShare(issue: Issue) { }
    override fun trackSearchArticleLoaded(size: Int, reset: Boolean) { }
    override fun showNotifications(activity: Activity) { }
    override fun showPersonalization(activity: Activity) { }

    companion object {
        /**
         * Name of the private preferences file used as the attribute cache.
         */
        private const val PREFS = "BrazeStorage"
        /**
         * Kept outside the cleared values by being re-put in the same edit in identifyUser.
         */
        const val PREF_DEANONYMIZED = "userWasChange"

        /**
         * Writes the new value before invoking the callback; edit applies asynchronously. A null
         * value equal to a missing key does nothing, and a null replacing a stored string removes
         * the key. Example: stored "Ann" and value "Ann" skips; value "Bo" stores "Bo" and runs
         * the callback.
         */
        fun setIfChanged(
            storage: SharedPreferences,
            key: String,
            value: String?,
            callback: () -> Unit
        ) {
            if (storage.getString(key, null) != value) {
                storage.edit {
                    putString(key, value)
                }
                callback.invoke()
            }
        }
    }
}
