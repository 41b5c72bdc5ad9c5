/*
 * Hosts the main screen for this build. It wires dependencies from the app component, shows a
 * splash or consent flow in an overlay router above a main content router, and drives launch
 * progress through a SplashViewModel. onCreate must run first, since it fills the lateinit fields
 * that the other methods read, picks the first overlay fragment, subscribes to event-bus streams
 * and starts authorization. Results arrive through onActivityResult, handleResult and the listener
 * callbacks of the consent, onboarding and trial fragments, and each one ends by moving the view
 * model to a new step or event. Incoming intents can force-open a fragment, refresh authorization
 * through a token parameter, or open a deep link or an article.
 */
package com.evsanor.pressreader.android.oem

import accounts.DialogActionListener
import accounts.LiveDataObserver
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import app.account.ClickListener
import app.analytics2.CompositeAnalyticsTracker
import app.auth.DeviceAuthorizer
import bus.EventBus
import app.callbacks.SessionActivity
import app.connection.AppUpdateController
import com.google.android.play.core.tasks.TaskExecutors
import app.connection.ServiceRepository
import app.di3.PressReaderApp
import app.di3.ProvidersFactory
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.dispatch3.MultiTaskHandler
import app.download2.MyLibraryCatalog
import app.event.ResponseMapper
import app.event.ServiceHandle
import app.event.ServiceKey
import app.events.DispatchingConsumer
import app.fragments2.SplashFragment
import app.fragments2.FreeTrialExpiredFragment
import app.fragments2.GdprConsentFragment
import app.fragments2.LoginSplashFragment
import app.handlers.ServiceEventHandler
import app.issue2.TaskCallback
import app.navigation.FragmentHost
import app.navigation.NavigationBarController
import app.navigation.Navigator
import app.observers.ObserverDispatcher
import app.onboarding.ui2.OnboardingIntroFragment
import app.params.ActionConsumer
import app.params.FragmentAddSetup
import app.params.SplashCompletionHandler
import app.params.MainDialogClickListener
import app.params.SplashResultHandler
import app.params.SplashState
import app.params.SplashStep
import app.params.SplashViewModel
import app.presenter.ActivityCallback
import app.publications.OemOnboardingFragment
import app.purchase.ProfileRepository
import app.reading.fragments.BaseController
import app.resources.ResourceDownloader
import app.resources.ResourceUpdater
import app.session.DeepLinkHandler
import app.settings2.AppConfig
import app.settings2.DeviceIdProvider
import app.settings2.ReaderSettings
import app.translation.ErrorLogger
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.analytics.customprofiles.CatalogMapper
import com.evsanor.pressreader.android.core.analytics.customprofiles.ReadIssuesMapper
import com.evsanor.pressreader.android.core.net.RestRequest
import onboarding2.OnboardingStatusController
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.flowable.FlowableMap
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class Main : SessionActivity(), FragmentHost, GdprConsentFragment.Listener,
    OnboardingIntroFragment.OnboardingListener, FreeTrialExpiredFragment.FreeTrialListener {
    /**
     * These request codes are matched in onActivityResult. They are per-instance fields rather
     * than constants, so callers reach them through an instance.
     */
    @JvmField val REQUEST_DESTINATION = 4001
    @JvmField val REQUEST_GDPR = 4002
    @JvmField val REQUEST_LOGIN = 4003
    @JvmField val REQUEST_SIGN_IN = 4004
    @JvmField val REQUEST_REFRESH = 4005

    /**
     * Holds the Rx subscriptions made here (event bus, resource download, deep links, article
     * loads) so that onDestroy can cancel them together.
     */
    @JvmField val compositeDisposable = CompositeDisposable()

    private lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var userProfileRepository: ProfileRepository
    private lateinit var userSettings: ReaderSettings
    private lateinit var appConfiguration: AppConfig
    private lateinit var resourceUrlDownloader: ResourceUpdater
    private lateinit var deepLinking: DeepLinkHandler
    lateinit var analyticsTracker: CompositeAnalyticsTracker
    private lateinit var serviceManager: ServiceRepository
    lateinit var generalInfo: DeviceIdProvider
    lateinit var myLibraryCatalog: MyLibraryCatalog
    lateinit var routerFragment: RouterFragment
    lateinit var dialogRouterFragment: RouterFragment
    private lateinit var navigationBar: ViewGroup
    lateinit var navigationBarContainer: ViewGroup
    lateinit var navigationController: Navigator
    private lateinit var oemParams: AppConfig.OemBuildParams
    /**
     * The controller is resolved from the application only on first use, which is the setupBar
     * call in onCreate.
     */
    val navbarLazy: Lazy<NavigationBarController> = lazy {
        PressReaderApp.getInstance()
            .navigationBarController
    }
    private val navbar by navbarLazy
    /**
     * showAuthorizationDialog creates this once and reuses it on later calls.
     */
    private var authDialog: DeviceAuthorizer? = null
    @JvmField var errorDialog: AlertDialog? = null
    @JvmField var signInDialog: AlertDialog? = null
    private var appUpdateManager: AppUpdateController? = null
    lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component must already exist. When it is null, none of these fields is assigned and
        // the getUserSettings() call below throws UninitializedPropertyAccessException.
        val initializer = AppInitializer.companion.component

        if (initializer != null) {
            with(initializer as AppComponentImpl) {
                viewModelProvider = factoryProvider.get()
                userProfileRepository = profileRepositoryProvider.get()
                userSettings = readerSettingsProvider.get()
                appConfiguration = appConfigProvider.get()
                resourceUrlDownloader = uiProvider.get()

                // This is built here rather than taken from a provider, and it shares the config
                // and library catalog providers used for the neighbouring fields.
                deepLinking = DeepLinkHandler(
                    appConfigProvider.get(),
                    pageControllerModule.provideNavigationController(),
                    libraryCatalogProvider.get()
                )

                analyticsTracker = PressReaderApp.getInstance()
                    .analyticsTracker

                serviceManager = serviceRepositoryProvider.get()
                generalInfo = deviceIdProvider.get()
                myLibraryCatalog = libraryCatalogProvider.get()
            }
        }
        // The theme is forced to dark and applied before super.onCreate and setContentView, so the
        // layout inflates with it.
        getUserSettings().theme = ReaderSettings.ThemeMode.DARK.ordinal
        applyTheme()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.oem_main)

        navigationController = PressReaderApp.getInstance().navigator
        oemParams = getAppConfiguration().oemBuildParams
        navigationBar = findViewById(R.id.navigation_bar)
        navigationBarContainer = findViewById(R.id.navigation_bar_container)
        // getFragment returns the fragment already inside each container, so both routers exist as
        // soon as the layout is set.
        dialogRouterFragment = findViewById<FragmentContainerView>(R.id.dialog_fragment_container).getFragment()
        routerFragment = findViewById<FragmentContainerView>(R.id.fragment_container_view).getFragment()

        // Only an empty overlay router gets a splash. After recreation, the restored fragments are
        // kept as they are.
        if (!dialogRouterFragment.hasFragments()) {
            // getIdentifier returns 0 when the package has no layout of that name, and that 0
            // selects the consent fragment below.
            val splashId = resources.getIdentifier("fragment_splash_arkansas", "layout", packageName)
            val splashArgs = Bundle().apply { putInt("layoutId", splashId) }
            // Order matters here. The login splash wins whenever it is enabled, even if the layout
            // exists; otherwise a missing layout (id 0) gives the consent fragment and a found one
            // gives the plain splash.
            val fragment = if (getAppConfiguration().appMode.loginSplashEnabled) {
                LoginSplashFragment().apply { listener = this@Main }
            } else if (splashId == 0) {
                GdprConsentFragment().apply { listener = this@Main }
            } else {
                SplashFragment()
            }

            with(dialogRouterFragment) {
                // The overlay stack is cleared first so that the chosen fragment becomes its root.
                popToRoot()
                addFragment(fragment, null, FragmentAddSetup.INSTANCE)
            }
        }

        // Binds the shared navigation bar controller to the main router and the bar view.
        navbar.setupBar(
            routerFragment,
            this,
            navigationBar
        )

        // subscribe for events
        compositeDisposable.add(
            FlowableMap(
                EventBus.listen(ServiceKey::class.java).distinctUntilChanged().observeOn(Schedulers.io()),
                ResponseMapper.MAP_SERVICE_CACHE
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionConsumer.serviceHandler)
        )
        // As with the ServiceKey stream above, distinctUntilChanged drops an event equal to the
        // one just before it, mapping runs on the io scheduler and the handler runs on the main
        // thread. Two identical ServiceHandle events in a row are handled once.
        compositeDisposable.add(
            FlowableMap(
                EventBus.listen(ServiceHandle::class.java).distinctUntilChanged().observeOn(Schedulers.io()),
                ReadIssuesMapper.EMPTY_ON_ERROR
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceEventHandler(this, 22))
        )
        // Runs the resource download on the io scheduler. onErrorComplete turns any failure into
        // completion, so a failed download reaches no handler.
        compositeDisposable.add(
            CompletableCreate(ResourceDownloader(resourceUrlDownloader, true))
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
        )

        // Kept so that onDestroy can unregister its listener and onResume and onActivityResult can
        // use it.
        appUpdateManager = AppUpdateController(this)
        resourceUrlDownloader.startSync()
        showAuthorizationDialog()

        // Fragments restored by the framework don't get the listener assigned when the splash was
        // created above. Consent, onboarding and trial fragments are relinked to this activity
        // here.
        dialogRouterFragment.fragments.forEach {
            if (it is GdprConsentFragment) it.listener = this
            else if (it is OnboardingIntroFragment) it.listener = this
            else if (it is FreeTrialExpiredFragment) it.listener = this
        }
        // The view model comes from the injected factory and this activity's ViewModelStore, so it
        // outlives configuration changes. Its state and event streams are delivered only while
        // this activity is at least started.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(SplashViewModel::class.java)
        viewModel.stateLiveData.observe(this, ObserverDispatcher(this, 1))
        viewModel.eventLiveData.observe(this, LiveDataObserver(this, 1))

        dialogRouterFragment.removeEligibleFragments()
    }

    public override fun onDestroy() {
        // clear disposes every tracked subscription but leaves the container usable.
        compositeDisposable.clear()
        // The update controller is unregistered from its own update manager before the activity
        // goes away.
        appUpdateManager?.let { it.appUpdateManager.unregisterListener(it) }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        appUpdateManager?.also {
            // Only a failed or cancelled update flow is logged. The result still goes on to the
            // fragments and to the request-code dispatch below.
            if (requestCode == it.requestCode && resultCode != Activity.RESULT_OK) {
                Timber.Forest.e(
                    "Application update flow failed with result code: $resultCode"
                )
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to one fragment only. That is the top of the overlay router if it holds
        // any fragment, otherwise the top base fragment of the main router, otherwise nobody.
        val fragment: Fragment? = when {
            hasDialogFragments() -> dialogRouterFragment.topFragment
            routerFragment.fragmentCount > 0 -> routerFragment.topBaseFragment
            else -> null
        }

        fragment?.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Both RESULT_OK and RESULT_FORCE_REFRESH (2) reload the cached feed. Any other
            // result, including cancel, is ignored.
            REQUEST_SIGN_IN -> when (resultCode) {
                Activity.RESULT_OK -> viewModel.loadCachedFeed()
                RESULT_FORCE_REFRESH -> viewModel.loadCachedFeed()
            }
            REQUEST_LOGIN -> {
                // Any result other than cancel counts as a completed login.
                if (Activity.RESULT_CANCELED != resultCode) {
                    if (viewModel.userSettings.isOnboardingExperimentState) {
                        // The step is set only while the splash is not already Closed, so a closed
                        // splash is never reopened. Authorization is then checked again.
                        val splashStep =
                            if (viewModel.shouldShowSplash()) SplashStep.Loading else SplashStep.Closed
                        if (viewModel.stateLiveData.value != SplashStep.Closed) {
                            viewModel.stateLiveData.setValue(splashStep)
                        }
                        viewModel.checkAuthorizationStatus(SplashCompletionHandler(viewModel))
                    } else {
                        // Outside the onboarding experiment, the splash is simply marked passed.
                        viewModel.markSplashPassed()
                    }
                }
            }
            REQUEST_DESTINATION -> handleDestinationResult(resultCode, data)
            REQUEST_GDPR -> handleGdprResult(resultCode)
            REQUEST_REFRESH -> viewModel.markSplashPassed()
        }
    }

    override fun onGdprAccepted() {
        // Consent is persisted with apply, which writes asynchronously, before the next step is
        // chosen.
        viewModel.userSettings.statePrefs.edit().putBoolean("GdprAccepted", true).apply()
        // With a login splash the view model is sent Idle. Otherwise authorization is checked and
        // its result is handed to SplashResultHandler.
        if (viewModel.shouldShowSplashLogin()) {
            viewModel.eventLiveData.setValue(SplashState.Idle())
        } else {
            viewModel.checkAuthorizationStatus(SplashResultHandler(viewModel))
        }
    }

    override fun onDismissed() {
        viewModel.navigateTo("DESTINATION_SCREEN_HOME")
    }

    fun handleGdprResult(resultCode: Int) {
        // Only a cancelled result marks onboarding as finished, but every result marks the splash
        // passed.
        val forceFinish = resultCode == Activity.RESULT_CANCELED
        if (forceFinish) {
            OnboardingStatusController.accessor.get().setFinished(true)
        }
        viewModel.markSplashPassed()
    }

    override fun onBackPressed() {
        // When the consent fragment is the top overlay fragment, back goes straight to the default
        // handling. Otherwise the overlay router may consume it; if not, the main router pops when
        // it holds more than one back-stack entry, and only at its root does the default handling
        // run.
        if (isDialogOnTop) {
            super.onBackPressed()
        } else {
            var isPrimaryHandleBack = false

            if (hasDialogFragments()) {
                isPrimaryHandleBack = dialogRouterFragment.handleBack()
            }

            if (!isPrimaryHandleBack) {
                if (routerFragment.childFragmentManager.backStackEntryCount > 1) {
                    routerFragment.handleBack()
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    fun handleDestinationResult(resultCode: Int, data: Intent?): Boolean {
        // ZERO_CODE equals RESULT_CANCELED, so a cancel returns false and changes nothing. Any
        // other code marks onboarding finished only when it is RESULT_FORCE_REFRESH (2). For
        // example, RESULT_OK (-1) with DESTINATION_SCREEN_SIGN_UP calls setFinished(false), marks
        // the splash passed, then posts Authenticated(false) when mandatory authorization is on.
        var canSkipGdpr = resultCode == ZERO_CODE
        if (!canSkipGdpr) {
            // nextDestination is null when data is null or lacks the extra, which leads to the
            // plain markSplashPassed branch.
            val nextDestination = data?.getStringExtra("DESTINATION_SCREEN_KEY")
            canSkipGdpr = resultCode == RESULT_FORCE_REFRESH
            OnboardingStatusController.accessor.get().setFinished(canSkipGdpr)
            if (nextDestination == "DESTINATION_SCREEN_SIGN_UP") {
                viewModel.markSplashPassed()
                viewModel.eventLiveData.setValue(SplashState.Authenticated(!viewModel.appConfig.oemBuildParams.mandatoryAuthorization))
            } else {
                viewModel.markSplashPassed()
            }
            // Returning true tells handleResult that the result was consumed.
            return true
        }
        return false
    }

    override fun onDismiss() {
        viewModel.markSplashPassed()
    }

    override fun onNo() {
        // Declining posts Paused to the view model's event stream.
        viewModel.eventLiveData.setValue(SplashState.Paused())
    }

    override fun onYes() {
        // The branches are tried in order. Mandatory authorization with no logged-in user posts
        // Authenticated with the negated flag, which is false in that branch. Otherwise, the
        // onboarding experiment combined with a stored need_show_onboarding flag (false when
        // absent) goes home, and anything else marks the splash passed.
        when {
            viewModel.appConfig.oemBuildParams.mandatoryAuthorization && !viewModel.isUserLoggedIn -> {
                viewModel.eventLiveData.setValue(
                    SplashState.Authenticated(
                        !viewModel.appConfig.oemBuildParams.mandatoryAuthorization
                    )
                )
            }

            viewModel.userSettings.isOnboardingExperimentState
                    && viewModel.userSettings.statePrefs.getBoolean("need_show_onboarding", false) -> {
                viewModel.navigateTo("DESTINATION_SCREEN_HOME")
            }
            else -> {
                viewModel.markSplashPassed()
            }
        }
    }

    /**
     * Returns whether the result was handled. That is true for the onboarding intro and
     * trial-expired fragments, handleDestinationResult's value for the OEM onboarding fragment
     * (false on cancel), and false for any other fragment.
     */
    override fun handleResult(fragment: BaseController, resultCode: Int, data: Intent?) =
        when (fragment) {
            is OnboardingIntroFragment -> handleGdprResult(resultCode).let { true }
            is OemOnboardingFragment -> handleDestinationResult(resultCode, data)
            is FreeTrialExpiredFragment -> viewModel.markSplashPassed().let { true }
            else -> false
        }

    override fun onIdle() {
        viewModel.eventLiveData.setValue(SplashState.Idle())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val data = intent?.data
        // A data URI carrying a token query parameter is treated as a completed login. It is
        // passed to the client config repository as a REQUEST_LOGIN result with RESULT_OK, and the
        // force-open and deep-link handling still run afterwards.
        val isRefreshAuth = intent?.let {
            data != null && data.queryParameterNames?.contains("token") ?: false
        } ?: false

        if (isRefreshAuth) {
            PressReaderApp.getInstance().clientConfigRepository.onActivityResult(REQUEST_LOGIN, Activity.RESULT_OK, intent)
        }

        handleForceOpenFragment(intent)
        handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        if (signInDialog != null) {
            signInDialog!!.dismiss()
            showSignInDialog()
        }

        // Update info is requested on every resume, and the listener runs on the main thread.
        appUpdateManager?.let { updateController ->
            updateController.appUpdateManager.appUpdateInfo
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, androidx.fragment.app.u_2(updateController, 6))
        }
    }

    fun handleForceOpenFragment(intent: Intent?) {
        // getString with a default yields null only when the intent or its extras are missing, and
        // an empty tag also stops here. Only a non-empty tag reaches the navigator, together with
        // both routers.
        val fragmentTag = intent?.extras?.getString("forceOpenFragment", "")
            ?: return
        if (fragmentTag.isEmpty()) return
        navigationController.handleIntent(routerFragment, dialogRouterFragment, fragmentTag, intent)
    }

    fun handleDeepLink(intent: Intent?) {
        // An intent without a data URI is ignored.
        val uri = intent?.data ?: return
        // An article_id parameter starts an article load and clears the activity's intent, so
        // getIntent() returns null afterwards. The same URI is still passed to the deep-link
        // handler below.
        uri.getQueryParameter("article_id")?.also {
            compositeDisposable.add(loadArticle(it).subscribe())
            setIntent(null)
        }
        // The deep-link result is handled on the main thread, and its subscription is tracked for
        // onDestroy.
        compositeDisposable.add(
            deepLinking.handleDeepLink(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DispatchingConsumer(this, 18))
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        propagateConfiguration(routerFragment, newConfig)
        propagateConfiguration(dialogRouterFragment, newConfig)
    }

    fun loadArticle(articleId: String): Completable {
        // Builds an articles/GetItems request for one article id, with fixed paging and view
        // options plus socialProfileId set to the build's publisher channel.
        val service = getServiceManager().defaultService
        val params = hashMapOf("socialProfileId" to oemParams.publisherChannel)
        val request = RestRequest(service, "articles/GetItems")
        request.addParam("articles", articleId)
        request.addParam("pages", "")
        request.addParam("options", "1")
        request.addParam("comment", "LatestByAll")
        request.addParam("viewType", "bookmarks")
        for (key in params.keys) {
            request.addParam(key, params[key])
        }
        // Mapping runs on the computation scheduler and the success callback runs on the main
        // thread. Errors go to ErrorLogger.REPORTING and are then swallowed by onErrorComplete, so
        // the Completable completes whether the request succeeds or fails. Nothing runs until it
        // is subscribed, as handleDeepLink does.
        return CompletableFromSingle(
                SingleDoOnError(
                    SingleDoOnSuccess(
                        SingleMap(
                            request.execute().observeOn(Schedulers.computation()),
                            CatalogMapper.FIRST_ARTICLE
                        ).observeOn(AndroidSchedulers.mainThread()),
                        ActivityCallback(this, 16)
                    ),
                    ErrorLogger.REPORTING
                )
            ).onErrorComplete()
    }

    fun propagateConfiguration(fragment: RouterFragment, configuration: Configuration) {
        // Only direct children that are BaseController instances receive the change; other
        // fragments are skipped.
        for (f in fragment.fragments) {
            if (f is BaseController) {
                f.onConfigurationChanged(configuration)
            }
        }
    }

    fun restoreNavigation() {
        // The dashboard opens only in an empty main router, so an existing stack is left alone.
        if (!routerFragment.hasFragments()) {
            navigationController.openDashboard(routerFragment)
        }
    }

    fun showAuthorizationDialog() {
        // The dialog object is built once, but every call, including continueLaunch, runs
        // checkAuthorization again.
        if (authDialog == null) {
            authDialog = object : DeviceAuthorizer(this, true) {
                // Disposing the authorization dialog finishes the activity before the base
                // disposal runs.
                override fun dispose() {
                    finish()
                    super.dispose()
                }
            }.apply {
                callback = TaskCallback(this@Main, 10)
                resultListener = MultiTaskHandler(this@Main, 9)
                dismissCallback = androidx.fragment.app.u_2(this@Main, 11)
                message = resources.getString(R.string.dlg_authorization_required)
            }
        }
        authDialog?.checkAuthorization()
    }

    fun continueLaunch() = showAuthorizationDialog()

    fun onSplashSkipped() = viewModel.markSplashPassed()

    fun showSignInDialog() {
        // At most one sign-in dialog is created. While the field is set, further calls return
        // immediately.
        if (signInDialog != null) return

        signInDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.migration_sign_in, getAppConfiguration().appName))
            .setPositiveButton(R.string.sing_in, MainDialogClickListener(this, 0))
            .setNegativeButton(R.string.btn_cancel, ClickListener(this, 3))
            .show()
    }

    fun showInternetRequiredDialog() {
        // Each call builds and shows a new dialog and replaces the errorDialog reference.
        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Light_Dialog_Alert)

        builder.setTitle(R.string.error_dialog_title)
        builder.setMessage("You need internet for the first launch")
        builder.setPositiveButton(R.string.btn_retry, DialogActionListener(this, 3))
        builder.setNegativeButton(R.string.btn_cancel, MainDialogClickListener(this, 1))
        this.errorDialog = builder.create()
        errorDialog?.show()
    }

    public override fun getPrimaryFragment(): RouterFragment? {
        // Returns null, instead of throwing on an unset lateinit field, before onCreate assigns
        // the router; the secondary getter below does the same.
        return if (this::dialogRouterFragment.isInitialized) dialogRouterFragment else null
    }

    public override fun getSecondaryFragment(): RouterFragment? {
        return if (this::routerFragment.isInitialized) routerFragment else null
    }

    override fun finishHost() = finish()

    /**
     * Forwards to onActivityResult so that both entry points share the same dispatch.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) =
        onActivityResult(requestCode, resultCode, data)

    fun getServiceManager(): ServiceRepository {
        return serviceManager
    }

    fun getAppConfiguration(): AppConfig {
        return appConfiguration
    }

    fun getUserSettings(): ReaderSettings {
        return userSettings
    }

    private fun hasDialogFragments(): Boolean {
        return dialogRouterFragment.fragmentCount >= 1
    }

    /**
     * True only when the first GdprConsentFragment sits at the top of the overlay router. For
     * example, [SplashFragment, GdprConsentFragment] gives index 1 == 2 - 1, which is true, while
     * [GdprConsentFragment, OnboardingIntroFragment] gives 0 != 1, which is false. With no consent
     * fragment, the index -1 never equals count - 1.
     */
    val isDialogOnTop: Boolean
        get() {
            val fragmentCount = dialogRouterFragment.fragmentCount
            if (fragmentCount > 0) {
                val dialogIndex = findDialogFragmentIndex()
                return dialogIndex == dialogRouterFragment.fragmentCount - 1
            }
            return false
        }

    fun findDialogFragmentIndex(): Int = dialogRouterFragment.fragments.indexOfFirst {
        it is GdprConsentFragment
    }

    /**
     * Returns the first consent fragment in the overlay router when it is a BaseController, and
     * null otherwise.
     */
    val currentDialogFragment: BaseController? get() {
        val currentFragmentIndex = findDialogFragmentIndex()
        if (currentFragmentIndex != -1) {
            val fragment = dialogRouterFragment.fragments[currentFragmentIndex]
            if (fragment is BaseController) return fragment
        }
        return null
    }

    companion object {
        /**
         * ZERO_CODE is RESULT_CANCELED (0). RESULT_FORCE_REFRESH is 2, distinct from RESULT_OK
         * (-1), and is read in onActivityResult and handleDestinationResult.
         */
        const val ZERO_CODE = Activity.RESULT_CANCELED
        private const val RESULT_FORCE_REFRESH = 2
    }
}
