/*
 * Turns navigation requests into fragment transactions on a RouterFragment, or into Intents for
 * the reader activities. Most open and show methods follow the same path: build an argument
 * Bundle, adding "requestForResult" when the request code is not -1, get a screen from
 * fragmentFactory, then show it as a dialog on large screens or add or replace it in the router.
 * navigateTo is the generic route, and it compares tags from the subclass's getTag to reuse, trim
 * or rebuild screens already on the stack. The companion functions find the host Activity and its
 * primary and secondary routers from any Context. sharedObjects carries objects between screens
 * under a hash-code key.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.DialogFragment

import app.issue2.Article
import app.talverex.ReadingSource
import app.auth.DeviceAuthorizer
import callbacks.ArticleCallbacks
import app.ui.actions.GiftedIssueCampaignFragment
import app.connection.ServiceReachability
import app.connection.ServiceRepository
import devicemanagement.DeviceManagementFragment
import app.di3.PressReaderApp
import app.display.AppUtils
import app.document.DocumentItem
import app.reading.fragments.ArticleFragment
import app.reading.fragments.BaseDialogFragment
import app.reading.fragments.BaseController as BaseFragment
import app.reading.fragments.WebViewerFragment
import homefeed.FeedProvider
import app.download2.Issue
import logging.Logger
import app.reading.navigation.ReadingNavigator
import app.settings2.AppConfig
import app.resources.TranslationLanguages
import util.BundleUtils

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Subclasses supply getTag, the launcher Intent and the abstract open methods; the concrete
 * methods here build their screens through fragmentFactory and read feature switches from
 * appConfiguration.
 */
abstract class Navigator(
    @JvmField val appContext: Context,
    val serviceManager: ServiceRepository,
    @JvmField val appConfiguration: AppConfig,
    val serviceReachability: ServiceReachability,
    @JvmField val fragmentFactory: ReadingNavigator,
) {
    /**
     * Filled by createSharedObjectArgs and keyed by each object's hashCode, so two objects with
     * equal hash codes share one key and the later put replaces the earlier one.
     */
    @JvmField val sharedObjects: HashMap<Int, Any> = HashMap()

    /**
     * Tags must be stable for a given class and args, because navigateTo and getFragmentTag
     * compare them to decide whether a screen is already on the stack.
     */
    abstract fun getTag(fragmentClass: Class<*>, args: Any?): String

    abstract fun createLauncherIntent(): Intent

    /**
     * Opens the url in a Custom Tab; a null context does nothing, and any exception from building
     * or launching is logged instead of being thrown to the caller.
     */
    open fun launchExternalWebViewer(context: Context?, url: String?) {
        try {
            val customTabs = CustomTabsIntent.Builder().build()
            context?.let { customTabs.launchUrl(it, Uri.parse(url)) }
        } catch (e: Exception) {
            Logger.tag("launchExternalWebViewer")
            Logger.error(e)
        }
    }

    /**
     * Subclasses may override this to return a differently configured helper for the activity.
     */
    open fun createActivityHelper(activity: Activity?): DeviceAuthorizer {
        return DeviceAuthorizer(activity, false)
    }

    /**
     * On large screens the page is shown as a dialog through the router's child fragment manager
     * under the tag "AuthorizationFragment"; otherwise it is added as a child page. With a null
     * router the fragment is created but never shown, and the methods below follow the same
     * two-way pattern.
     */
    fun showAuthorization(fragment: RouterFragment?) {
        val authorizeFragment: DialogFragment = fragmentFactory.createReaderPage(null)

        if (AppUtils.isLargeScreen()) {
            fragment?.childFragmentManager?.let { authorizeFragment.show(it, "AuthorizationFragment") }
        } else {
            fragment?.addChildFragment(authorizeFragment)
        }
    }

    fun openAuthorization(fragment: RouterFragment?, args: Bundle?, requestCode: Int) {
        var currentArgs = args
        // -1 means no result is wanted. Any other code is stored under "requestForResult", and a
        // Bundle is created when none was given, so requestCode 7 with null args yields a Bundle
        // holding only requestForResult=7.
        if (requestCode != -1) {
            if (currentArgs == null) {
                currentArgs = Bundle()
            }
            currentArgs.putInt("requestForResult", requestCode)
        }
        val authorizeFragment: DialogFragment = fragmentFactory.createReaderPage(currentArgs)

        if (AppUtils.isLargeScreen()) {
            fragment?.childFragmentManager?.let { authorizeFragment.show(it, "AuthorizationFragment") }
        } else {
            fragment?.addChildFragment(authorizeFragment)
        }
    }

    /**
     * The code is written into the caller's own Bundle. The page is added on top with the push
     * animations, so the screen beneath stays on the stack.
     */
    fun openAddedFragment(fragment: RouterFragment?, args: Bundle, requestCode: Int) {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode)
        }

        val page: BaseFragment = fragmentFactory.createPageFragment(args)
        fragment?.addFragment(
            page,
            func = { applyAddAnimations() },
        )
    }

    /**
     * Replaces the router's current page with a scale-fade-in and fade-out animation, and returns
     * the new fragment even when the router is null so the caller still holds it.
     */
    fun openFragmentForResult(fragment: RouterFragment?, args: Bundle, requestCode: Int): BaseFragment {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode)
        }

        val newFragment: BaseFragment = fragmentFactory.createAlertFragment(args)
        fragment?.replaceFragment(
            newFragment,
            animationResources = {
                setCustomAnimations(R.anim.scale_fade_in, R.anim.fade_out)
            },
        )
        return newFragment
    }

    /**
     * Uses the same request-code rule as openAuthorization, with the dialog tag
     * "RegistrationFragment"; openTrialDialog reaches it with -1.
     */
    open fun openRegistration(fragment: RouterFragment?, args: Bundle?, requestCode: Int) {
        var currentArgs = args
        if (requestCode != -1) {
            if (currentArgs == null) {
                currentArgs = Bundle()
            }
            currentArgs.putInt("requestForResult", requestCode)
        }

        val registerFragment: DialogFragment = fragmentFactory.createHelpFragment(currentArgs)

        if (AppUtils.isLargeScreen()) {
            fragment?.childFragmentManager?.let { registerFragment.show(it, "RegistrationFragment") }
        } else {
            fragment?.addChildFragment(registerFragment)
        }
    }

    /**
     * Also serves as the fallback for openPremiumLanding when the premium landing switch is off.
     */
    open fun openPaymentOptions(fragment: RouterFragment?, args: Bundle?) {
        val pricingFragment: DialogFragment = fragmentFactory.createHomeFragment(args)

        if (AppUtils.isLargeScreen()) {
            fragment?.childFragmentManager?.let { pricingFragment.show(it, "PaymentOptionsFragment") }
        } else {
            fragment?.addChildFragment(pricingFragment)
        }
    }

    fun openPremiumLanding(fragment: RouterFragment?, args: Bundle?) {
        // When the flag is off, the same args go to the payment options; the landing screen itself
        // is created without args.
        if (!appConfiguration.featureFlags.premiumLandingEnabled) {
            openPaymentOptions(fragment, args)
            return
        }
        val landingFragment = fragmentFactory.createProfileFragment()

        if (AppUtils.isLargeScreen()) {
            fragment?.childFragmentManager?.let { landingFragment.show(it, "PremiumLandingFragment") }
        } else {
            fragment?.addChildFragment(landingFragment)
        }
    }

    fun showPersonalInfo(fragment: RouterFragment?, args: Bundle?) {
        // On large screens this shows as a dialog tagged "EditPersonalInfoFragment", the same tag
        // showPersonalInfoEditor uses.
        val personalInfoFragment = fragmentFactory.createSectionFragment(args)

        if (AppUtils.isLargeScreen()) {
            fragment?.childFragmentManager?.let { personalInfoFragment.show(it, "EditPersonalInfoFragment") }
        } else {
            fragment?.addChildFragment(personalInfoFragment)
        }
    }

    fun showPersonalInfoEditor(fragment: RouterFragment?, args: Bundle?) {
        val personalInfoFragment = fragmentFactory.createTutorialFragment(args)

        if (AppUtils.isLargeScreen()) {
            fragment?.childFragmentManager?.let { personalInfoFragment.show(it, "EditPersonalInfoFragment") }
        } else {
            fragment?.addChildFragment(personalInfoFragment)
        }
    }

    /**
     * Returns the native device screen it showed, or null when the web page was opened instead.
     */
    fun openAuthorizationFragment(fragment: RouterFragment?, args: Bundle?, isModal: Boolean): DeviceManagementFragment? {
        val workWebUrl = appConfiguration.oemBuildParams.manageDevicesUrl
        // Both conditions must hold: with useManageDevicesUrl set but an empty URL, the native
        // DeviceManagementFragment is used.
        val isWebProcessingRequired = appConfiguration.oemBuildParams.useManageDevicesUrl && workWebUrl.isNotEmpty()

        if (isWebProcessingRequired) {
            openWebPage(fragment, BundleUtils.createBundle("WEB_URL" to workWebUrl))
        } else {
            val authFragment = DeviceManagementFragment().apply {
                arguments = args
            }

            // A dialog appears only when the screen is large and isModal is true; otherwise the
            // fragment is added as a child page even on large screens.
            if (AppUtils.isLargeScreen() && isModal) {
                fragment?.childFragmentManager?.let { authFragment.show(it, "AuthorizationFragment") }
            } else {
                fragment?.addChildFragment(authFragment)
            }

            return authFragment
        }
        return null
    }

    open fun openWebPage(fragment: RouterFragment?, args: Bundle?) {
        // openAuthorizationFragment passes the address here under the key "WEB_URL".
        fragment?.replaceFragment(WebViewerFragment(args))
    }

    fun openEmailConsent(
        fragment: RouterFragment?,
        fragmentForResult: BaseDialogFragment?,
    ) {
        // The weak reference does not keep the caller's dialog alive; its uid is stored alongside
        // in targetUid. With a null fragmentForResult, neither field is set.
        val emailConsentFragment = fragmentFactory.createPageNavigator().apply {
            fragmentForResult?.let {
                cachedFragmentRef = WeakReference(it)
                targetUid = it.uid
            }
        }

        if (AppUtils.isLargeScreen()) {
            fragment?.childFragmentManager?.let { emailConsentFragment.show(it, "EmailConsentFragment") }
        } else {
            fragment?.addChildFragment(emailConsentFragment)
        }
    }

    fun openTranslation(fragment: RouterFragment?) {
        Bundle().putBoolean("translation_open", true)

        fragment?.addFragment(
            fragmentFactory.createMainFragment(),
        )
    }

    abstract fun openDashboard(fragment: RouterFragment?)

    open fun onHomeOpened(fragment: RouterFragment?) {}

    abstract fun openCategory(fragment: RouterFragment?, tag: String?)

    fun openLocalStore(fragment: RouterFragment?) {
        // Builds the local store screen without arguments; the overload below passes the Intent's
        // extras instead.
        val page: BaseFragment = fragmentFactory.createArticleFragment(null)
        fragment?.replaceFragment(page)
    }

    fun openLocalStore(fragment: RouterFragment?, intent: Intent) {
        // An Intent without extras gives null args, the same as the overload above.
        val page: BaseFragment = fragmentFactory.createArticleFragment(intent.extras)
        fragment?.replaceFragment(page)
    }

    fun openAccount(fragment: RouterFragment?) {
        // Goes through navigateTo, so an account screen already on the stack is reused or trimmed
        // to rather than duplicated.
        val fragmentClass = fragmentFactory.getListFragmentClass()
        navigateTo(fragment, fragmentClass, null)
    }

    fun showBooksCatalog(fragment: RouterFragment?, filter: NewspaperFilter) {
        // Replaces the current page, while openFilteredList adds its screen on top.
        val controller: BaseFragment = fragmentFactory.openFilteredList(filter)
        fragment?.replaceFragment(controller)
    }

    /**
     * The book details screen reads the book under "BookDetailsFragment.Book". This build's factory
     * has no book screens: each of its book creators throws.
     */
    fun openBookDetails(fragment: RouterFragment?, args: Bundle?) {
        val controller: BaseFragment = fragmentFactory.createFeedFragment()
        // The args are set after the factory builds the controller, so they replace any arguments
        // it set.
        controller.arguments = args
        fragment?.replaceFragment(controller)
    }

    fun openIssues(context: Context?, local: Boolean = false, bookmarks: Boolean = false, result: GetIssuesResponse? = null) {
        openIssueList(getCurrentFragment(context), toLocalStore = false, openBookmarks = false, result = null)
    }

    fun openNewsfeed(fragment: RouterFragment?, intent: Intent?) {
        // A null intent, or one without extras, gives the newsfeed screen null args.
        val args: Bundle? = intent?.extras
        val controller: BaseFragment = fragmentFactory.createNotesFragment(args)
        fragment?.replaceFragment(controller)
    }

    fun openArticle(fragment: RouterFragment?, args: Bundle?) {
        fragment?.replaceFragment(fragmentFactory.createArticleFragment(args))
    }

    abstract fun openMainPage(fragment: RouterFragment?)

    abstract fun openCollection(fragment: RouterFragment?, id: String?, collection: Collection?, name: String?)

    abstract fun openHomeFeedSection(fragment: RouterFragment?, section: HomeFeedSection?)

    abstract fun openHomeFeedSectionTagged(fragment: RouterFragment?, section: HomeFeedSection?, itemId: String?)

    abstract fun openArticle(fragment: RouterFragment?, article: Article?)

    fun openFilteredList(
        fragment: RouterFragment?,
        filter: NewspaperFilter,
        skipSelection: Boolean,
        skipSpecials: Boolean,
    ) {
        // Adds the filtered list on top so the caller's screen stays beneath it.
        val controller: BaseFragment = fragmentFactory.openFilterWithOptions(filter, skipSelection, skipSpecials)
        fragment?.addFragment(controller)
    }

    abstract fun openNewspaper(
        fragment: RouterFragment?,
        targetLanguage: TranslationLanguages.Language? = null,
        showSourceOnly: ReadingSource? = null,
        extendSubscriptionFlow: Boolean = false,
        skipArticle: Boolean = false,
        article: Article?,
        articleCallbacks: ArticleCallbacks? = null,
        feedProvider: FeedProvider?,
    )

    fun openIssue(fragment: RouterFragment?, cid: String?, serviceName: String?, date: String?, requestCode: Int) {
        // Opens the order screen without forcing a download, keeping the default title, subscribe
        // button and edition mode.
        openNewOrder(fragment, cid, serviceName, date, forceDownload = false, requestCode = requestCode)
    }

    fun openIssueOnDate(fragment: RouterFragment?, cid: String?, serviceName: String?, date: Date?) {
        // Formats the date as a four-digit year, two-digit month and two-digit day with no
        // separators. Locale.US keeps the digits ASCII whatever the device locale, and a null date
        // gives a null string.
        val formatted = date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }
        openIssue(fragment, cid, serviceName, formatted, -1)
    }

    fun openIssueForDate(fragment: RouterFragment?, cid: String?, date: Date?) {
        val formatted = date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }
        // Same format as openIssueOnDate, but without a service name and with no request code.
        openIssue(fragment, cid, null, formatted, -1)
    }

    fun openNewOrder(
        fragment: RouterFragment?,
        cid: String?,
        serviceName: String?,
        date: String?,
        forceDownload: Boolean,
        requestCode: Int,
        title: String? = null,
        showSubscribeButton: Boolean = true,
        editionMode: Boolean = false,
    ) {
        // -1 becomes null before bundling, so only a real request code is passed on under
        // "requestForResult".
        val request = if (requestCode != -1) requestCode else null
        val args: Bundle? = BundleUtils.createBundle(
            "new_order_cid" to cid,
            "subscribe_button_enabled" to showSubscribeButton,
            "service_name" to serviceName,
            "new_order_date" to date,
            "forceDownload" to forceDownload,
            "requestForResult" to request,
            "title" to title,
            "edition_mode" to editionMode,
        )
        // A catalog setting chooses whether the order view is the publication details screen or
        // the subscription screen; both receive the same args.
        val controller: BaseFragment = if (appConfiguration.catalogSettings.usePublicationDetailsAsOrderView) {
            fragmentFactory.createPublicationDetailsFragment(args)
        } else {
            fragmentFactory.createSubscriptionFragment(args)
        }
        fragment?.replaceFragment(controller)
    }

    fun openIssueDetails(fragment: RouterFragment?, issueTitle: String?, cid: String?, date: String?, serviceName: String?) {
        // isCover false stores issue_back_pageview as false, and the details page is added on top
        // with no request code.
        val args = createIssueArgs(issueTitle, cid, date, serviceName, false)
        openAddedFragment(fragment, args, -1)
    }

    fun openHomeSection(fragment: RouterFragment?, section: Int?) {
        val bundle = Bundle()
        // A null section falls back to 1, so openHomeSection(f, null) sends open_section=1 through
        // navigateTo.
        bundle.putInt("open_section", section ?: 1)
        navigateTo(fragment, fragmentFactory.getCoverFragmentClass(), bundle)
    }

    fun openFragmentWithBundle(fragment: RouterFragment?, args: Bundle?) {
        val controller: BaseFragment = fragmentFactory.createNotesFragment(args)
        fragment?.replaceFragment(controller)
    }

    fun openTrialDialog(
        fragment: RouterFragment?,
        issuesResult: GetIssuesResponse?,
        openTrialOnReturn: Boolean,
    ) {
        val args = Bundle()
        // The issues result is put under "get_issues_result" with the trial flag, then shown
        // through openRegistration without a request code.
        args.putParcelable("get_issues_result", issuesResult)
        args.putBoolean("navigate_to_trial_dialog", openTrialOnReturn)
        openRegistration(fragment, args, -1)
    }

    fun openSubscriptionOrFeed(
        fragment: RouterFragment?,
        filter: NewspaperFilter?,
        createNewSearch: Boolean,
    ) {
        // With a null router, the method returns before reading any configuration.
        val context = fragment ?: return
        // The home screen with the filter's keyword is used when tabbed search is on, or when app
        // mode is off and no favorite is reachable. For example, app mode off, a reachable
        // favorite and tabbed search off lead to the filter screen.
        if (!(appConfiguration.appMode.enabled || serviceReachability.hasReachableFavorite()) ||
            appConfiguration.oemBuildParams.enableTabbedSearch
        ) {
            openHomeFragment(fragment, filter?.filterKeyword)
        } else {
            context.replaceFragment(fragmentFactory.openFilter(filter, createNewSearch))
        }
    }

    /**
     * JvmOverloads also gives Java callers a version that takes only the router.
     */
    @JvmOverloads
    fun openHomeFragment(fragment: RouterFragment?, search: String? = null) {
        val controller: BaseFragment = fragmentFactory.createCoverFragment()
        // The search text may be null, and it is stored under "search" before the page replaces
        // the current one.
        controller.args.putString("search", search)
        fragment?.replaceFragment(controller)
    }

    fun openLogin(fragment: RouterFragment?) {
        // Opens the authorization screen with no args and no request code.
        openAuthorization(fragment, null, -1)
    }

    /** The sign-in form in the dialog router of the context's host, above the screen that asks. */
    fun openSignIn(context: Context?) {
        openLogin(getCurrentFragment(context))
    }

    fun openDefaultIssues(context: Context?) {
        openIssues(context)
    }

    /**
     * Matches the exact runtime class, so subclasses of fragmentClass do not count; a null router
     * gives false.
     */
    fun containsFragmentClass(fragmentClass: Class<*>?, fragment: RouterFragment?): Boolean {
        if (fragment != null) {
            for (controller in fragment.fragments) {
                if (controller?.javaClass == fragmentClass) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True when the help screen class is present in the host's secondary router, its primary
     * router or the given router, checked in that order.
     */
    fun isFragmentVisible(context: Context?, registerFragment: RouterFragment?): Boolean {
        val fragmentClass = fragmentFactory.getHelpFragmentClass()
        return containsFragmentClass(fragmentClass, getTopFragment(context)) ||
            containsFragmentClass(fragmentClass, getCurrentFragment(context)) ||
            containsFragmentClass(fragmentClass, registerFragment)
    }

    fun openIssues(context: Context?, result: GetIssuesResponse?) {
        openIssueList(getCurrentFragment(context), toLocalStore = false, openBookmarks = false, result)
    }

    fun openIssueList(fragment: RouterFragment?, toLocalStore: Boolean, openBookmarks: Boolean, result: GetIssuesResponse?) {
        // Sends the flags and the parcelled result under their keys through openAuthorization with
        // no request code.
        val args = Bundle()
        args.putBoolean("toLocalStore", toLocalStore)
        args.putBoolean("open_bookmarks", openBookmarks)
        args.putParcelable("get_issues_result", result)
        openAuthorization(fragment, args, -1)
    }

    fun handleIntent(currentFragment: RouterFragment?, hostFragment: RouterFragment?, intentTag: String?, intent: Intent) {
        // A null tag with an explicit component starts that activity from the application context
        // and skips all routing below.
        if (intentTag == null && intent.component != null) {
            appContext.startActivity(intent)
            return
        }
        // showProfile runs before every tag branch, including the fallback branch; each branch
        // then adds its own factory calls before it opens a screen.
        fragmentFactory.showProfile()
        when (intentTag) {
            "AuthorizationFragment" -> {
                val args = Bundle()
                args.putAll(intent.extras)
                openAuthorization(hostFragment, args, -1)
            }
            "LocalStoreFragment" -> {
                fragmentFactory.showSearch()
                var args = intent.extras
                if (args == null) {
                    args = Bundle()
                }
                // Marks the local store as opened from onboarding; a missing extras Bundle is
                // replaced by a new one first.
                args.putBoolean("fromOnboarding", true)
                val newArticle = fragmentFactory.createArticleFragment(args)
                currentFragment?.replaceFragment(newArticle)
            }
            "MyLibraryFragment" -> {
                fragmentFactory.showSearch()
                fragmentFactory.showLogin()
                openMyLibrary(currentFragment, intent)
            }
            "NewsfeedFragment" -> {
                fragmentFactory.showSearch()
                fragmentFactory.showLogin()
                fragmentFactory.showSettings()
                openNewsfeed(currentFragment, intent)
            }
            "NewOrderFragment" -> {
                fragmentFactory.showSearch()
                fragmentFactory.showLogin()
                fragmentFactory.showSettings()
                fragmentFactory.closeReader()
                // Opens the order screen in the host router with no service name and no request
                // code; forceDownload defaults to false when the extra is missing.
                openNewOrder(
                    hostFragment,
                    intent.getStringExtra("new_order_cid"),
                    null,
                    intent.getStringExtra("new_order_date"),
                    intent.getBooleanExtra("forceDownload", false),
                    -1,
                )
            }
            "CampaignLandingFragment" -> {
                fragmentFactory.showSearch()
                fragmentFactory.showLogin()
                fragmentFactory.showSettings()
                fragmentFactory.closeReader()
                fragmentFactory.showLibrary()
                val id = intent.getStringExtra("id")

                // A null host router skips the campaign screen, after the factory calls above have
                // already run.
                hostFragment?.let {
                    val args: Bundle? = BundleUtils.createBundle(
                        "id" to id,
                    )

                    val controller = GiftedIssueCampaignFragment().apply {
                        arguments = args
                    }
                    // The campaign page gets the "id" extra, and its transaction passes through
                    // ResetBackStackAction.
                    it.replaceFragment(controller, animationResources = { ResetBackStackAction.instance.invoke(this) })
                }
            }
            "DeviceManagementFragment" -> {
                fragmentFactory.showSearch()
                fragmentFactory.showLogin()
                fragmentFactory.showSettings()
                fragmentFactory.closeReader()
                fragmentFactory.showLibrary()
                fragmentFactory.refreshNavigation()
                // isModal is true, so large screens show the device screen as a dialog unless the
                // web URL path applies.
                openAuthorizationFragment(hostFragment, intent.extras, true)
            }
            else -> {
                fragmentFactory.showSearch()
                fragmentFactory.showLogin()
                fragmentFactory.showSettings()
                fragmentFactory.closeReader()
                fragmentFactory.showLibrary()
                fragmentFactory.refreshNavigation()
            }
        }
    }

    /**
     * Uses the fragment's current arguments, so two instances of one class with different args can
     * give different tags.
     */
    fun getFragmentTag(fragment: BaseFragment): String {
        val args = fragment.arguments
        return getTag(fragment.javaClass, args)
    }

    fun createBookIntent(book: Book?, isSample: Boolean?): Intent {
        // CLEAR_TOP and NEW_TASK let the application context start the reader, and any activities
        // above an existing instance are cleared.
        return Intent(appContext, fragmentFactory.bookReaderActivityClass())
            .putExtra("book", book)
            .putExtra("is_sample", isSample)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun createIssueIntent(item: Issue): Intent {
        val intent: Intent
        // DocumentItem issues open the document reader and all others open NewspaperView. Both
        // carry "issue_id" and the same task flags.
        if (item is DocumentItem) {
            fragmentFactory.documentReaderActivityClass()
            intent = Intent(appContext, DocumentReaderActivity::class.java)
                .putExtra("issue_id", item.getIssueId())
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            fragmentFactory.newspaperViewActivityClass()
            intent = Intent(appContext, NewspaperView::class.java)
                .putExtra("issue_id", item.issueId)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    fun openArticleFragment(fragment: RouterFragment?, article: Article?) {
        // A null article or a null router leaves the stack unchanged; otherwise the article page
        // is pushed on top with the add animations.
        if (article == null) {
            return
        }
        if (fragment != null) {
            val articleFragment = ArticleFragment()
            articleFragment.article = article
            fragment.addFragment(articleFragment, func = { applyAddAnimations() })
        }
    }

    // Keeps the shared object in memory under its hash code so the opened screen can look it up.
    fun createSharedObjectArgs(articleId: String?, sharedObject: Any): Bundle {
        val bundle = Bundle()
        bundle.putString("issue_article_id", articleId)
        // An object whose hashCode is 42 is stored at sharedObjects[42], and 42 is written under
        // "shared_object_key" for the opened screen.
        bundle.putInt("shared_object_key", sharedObject.hashCode())
        sharedObjects[sharedObject.hashCode()] = sharedObject
        return bundle
    }

    fun createIssueArgs(
        title: String?,
        cid: String?,
        date: String?,
        serviceName: String?,
        isCover: Boolean,
    ): Bundle {
        val args = Bundle()
        args.putString("issue_title", title)
        args.putString("issue_cid", cid)
        args.putString("issue_date", date)
        args.putString("issue_service_name", serviceName)
        // isCover is stored under "issue_back_pageview".
        args.putBoolean("issue_back_pageview", isCover)
        return args
    }

    fun openSearch(fragment: RouterFragment?) {
        // Reads the search switch from the application singleton's configuration and does nothing
        // when search is off.
        if (!PressReaderApp.getInstance().appConfiguration.featureFlags.searchEnabled) return

        BundleUtils.createBundle("search" to null)

        val controller: BaseFragment = fragmentFactory.createCoverFragment()
        // Tagging the page with getFragmentTag lets navigateTo find it later by tag.
        fragment?.replaceFragment(controller, getFragmentTag(controller))
    }

    // Closes the page on top of the router.
    fun close(fragment: RouterFragment?) {
        fragment?.popFragment()
    }

    fun openMyLibrary(fragment: RouterFragment?, intent: Intent?) {
        // The Intent's extras become navigateTo's args, so a library screen already on the stack
        // is matched by tag.
        navigateTo(fragment, fragmentFactory.getDetailFragmentClass(), intent)
    }

    fun navigateTo(fragment: RouterFragment?, fragmentClass: Class<*>, args: Any?) {
        // An Intent gives its extras, a Bundle is used as is, and any other value gives null.
        val bundle = when (args) {
            is Intent -> args.extras
            is Bundle -> args
            else -> null
        }

        // "forceOpenFragment" alone does not count as an argument. A Bundle holding only that key
        // gives 1 - 1 = 0, so it is true; adding an "id" key gives 1, so it is false.
        val hasNoExtraArgs = bundle == null ||
            (
                bundle.size() - (if (bundle.containsKey("forceOpenFragment")) 1 else 0) == 0
            )
        // The tag is built from the raw args, whether an Intent, a Bundle or another value, not
        // from the extracted bundle.
        val fragmentTag = getTag(fragmentClass, args)

        // With more than one page and the search screen on top, the tag of the page just below is
        // compared instead of the top one. A null router or an empty stack gives false.
        val isSameFragment = fragment?.topBaseFragment?.let { topFragment ->
            if (fragment.fragmentCount > 1) {
                val currentClassName = topFragment.javaClass.name
                fragmentFactory.getHelpFragmentClass()
                // Above a search screen, compare against the fragment beneath it.
                when (currentClassName) {
                    "com.evsanor.pressreader.android.publications.fragment.SearchFragment"
                    -> getFragmentTag(fragment.fragments[fragment.fragmentCount - 2] as BaseFragment) ==
                        fragmentTag
                    else -> getFragmentTag(topFragment) == fragmentTag
                }
            } else {
                getFragmentTag(topFragment) == fragmentTag
            }
        } ?: false

        // When the same screen is already shown and no extra args came, the top page handles
        // navigate-up and no new instance is created.
        if (isSameFragment && hasNoExtraArgs) {
            fragment?.topBaseFragment?.onNavigateUp()
            return
        }

        var backStackPopped = false
        fragment?.let {
            // Finds the first child fragment carrying the tag and pops every back-stack entry
            // above it. For example, index 1 with 4 entries pops twice, for i = 2 and 3;
            // popBackStack is asynchronous, so these pops are queued.
            val index = it.childFragmentManager.fragments.indexOfFirst { it.tag == fragmentTag }
            if (index >= 0) {
                if (index != it.childFragmentManager.backStackEntryCount - 1) {
                    for (i in index + 1 until it.childFragmentManager.backStackEntryCount) {
                        it.childFragmentManager.popBackStack()
                    }
                }
                backStackPopped = true
            }
        }

        // A screen found on the stack with no extra args is popped as well and then rebuilt fresh
        // below.
        val needToCreateFragment = when {
            (backStackPopped && hasNoExtraArgs) -> {
                fragment?.popFragment()
                true
            }
            backStackPopped -> false
            else -> true
        }

        // When a matching tag was found and the stack was only trimmed down to it, this returns
        // here; otherwise the fragment is created below.
        if (backStackPopped && !needToCreateFragment) return

        if (needToCreateFragment) {
            var controller: BaseFragment? = null
            // Looks for a public constructor whose parameter is the args' exact runtime class,
            // such as Bundle or Intent; any failure is logged and the next step runs.
            args?.let {
                try {
                    val ctr = fragmentClass.getConstructor(it.javaClass)
                    controller = ctr.newInstance(args) as BaseFragment
                } catch (ex: Exception) {
                    Logger.tag("PageController")
                    Logger.error(ex)
                }
            }

            // Falls back to the public no-argument constructor. If that fails too, the failure is
            // logged and nothing replaces the current page.
            if (controller == null) {
                try {
                    val ctr = fragmentClass.getConstructor()
                    controller = ctr.newInstance() as BaseFragment
                } catch (ex: Exception) {
                    Logger.tag("PageController")
                    Logger.error(ex)
                }
            }

            controller?.let {
                // The new page is stored under fragmentTag so later navigateTo calls can match it.
                fragment?.replaceFragment(it, fragmentTag)
            }
        }
    }

    companion object lookup {
        @JvmStatic
        fun <T : Activity?> getActivity(context: Context?): T? {
            return when (context) {
                is Activity -> context as? T
                is ContextWrapper -> getActivity(context.baseContext)
                else -> null
            }
        }

        /**
         * A Context that implements FragmentHost is used directly; a wrapper is resolved to the
         * Activity of its base context and cast to FragmentHost.
         */
        fun getFragmentHost(context: Context?): FragmentHost? {
            return when (context) {
                is FragmentHost -> context
                is ContextWrapper -> getActivity<Activity>(context.baseContext) as FragmentHost?
                else -> null
            }
        }

        @JvmStatic
        fun getCurrentFragment(context: Context?): RouterFragment? {
            // The host's primary router, which getCurrentFragment names current.
            return getFragmentHost(context)?.primaryFragment
        }

        @JvmStatic
        fun getTopFragment(context: Context?): RouterFragment? {
            // The host's secondary router, which getTopFragment names top.
            return getFragmentHost(context)?.secondaryFragment
        }
    }

    /**
     * The transaction block used by openAddedFragment and openArticleFragment when they push a
     * page on top.
     */
    private fun androidx.fragment.app.FragmentTransaction.applyAddAnimations() = androidx.activity.k_2.setPushAnimations(this)
}
