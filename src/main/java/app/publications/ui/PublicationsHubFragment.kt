/*
 * Shows the publications hub as a vertical RecyclerView of sections, with swipe-to-refresh, a
 * toolbar that can hold a search field, a filter view and optional top and bottom ad banners.
 * onCreateView resolves dependencies from the app component, and onViewCreated then builds the
 * view model and subscribes it to event bus streams. onViewCreated also binds the view model's
 * flows and LiveData back to the views. onDestroyView drops the view references and clears the
 * view's subscriptions, so the fragment can create its view again. The arguments "IS_HOME",
 * "trial_path" and "reloadCatalog" pick home mode, start the trial flow and choose between a full
 * reload and applying the filter arguments.
 */
package app.publications.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.q0_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.Flow
import app.connection.Resource
import com.evsanor.pressreader.android.publications.model.HubItemView
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import accounts.LiveDataObserver
import app.ads.AdUnit
import app.ads.Placement
import app.ads.Position
import app.api.TrialEligibilityChecker
import app.reader.views.NavItem
import app.billing.CallbackDispatcher
import app.callbacks.ClickDispatcher
import app.callbacks.UiTask
import app.catalog.ui.PublicationsHubAdapter
import app.context.ContextHolder
import app.di3.AppComponent2
import app.di3.PressReaderApp
import app.di3.ComponentHolder
import app.di3.MixedFactory
import app.dialog.ServicePresenter
import app.dispatch2.ValueFunctions
import bus.EventBus
import app.display.AppUtils
import app.event.CatalogHolder
import app.event.CatalogItems
import app.event.CatalogItemsEvent
import app.event.ReloadEvent
import app.event.NoOpEvent
import app.event.PlaceholderEvent
import app.event.RefreshRequestEvent
import app.event.ResourceUrlUpdatedEvent
import app.event.ServiceFlag
import app.event.ServicePair
import app.filter.FilterItem
import app.filter2.BooksAvailableConsumer
import app.filter2.EventConsumer
import app.filter2.EventConsumer2
import app.filter2.InitBrazeCardsAction
import app.filter2.PublicationsHubViewModel
import app.filter2.RefreshConsumer
import app.filter2.RefreshConsumer2
import app.filter2.ReloadConsumer
import app.filter2.ServiceMapper
import app.filter2.StatusConsumer
import app.issue2.TaskCallback
import app.download2.MyLibraryCatalog
import app.navigation.NavigationBarController
import app.navigation.NavigationPaths
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.pageslider.TouchDispatcher
import androidx.core.app.ActivityCompat
import app.progress.ProgressPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import org.reactivestreams.Publisher
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import app.reading.fragments.ActivityResultHandler
import app.reading.fragments.BaseController
import observers.ResultObserver
import ui.ad.AdViewFactory
import util.BundleUtils

import com.appboy.events.ContentCardsUpdatedEvent
import com.evsanor.ledevoirandroid.R
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx


internal class PublicationsHubFragment : BasePublicationsFragment(), ActivityResultHandler {

    /**
     * Reads the arguments once, on first access. The value is true only when the key exists and
     * holds true, so a missing key means explore mode.
     */
    private val isHome: Boolean by lazy {
        args.containsKey("IS_HOME") && args.getBoolean("IS_HOME")
    }

    /**
     * These are taken from the application singleton when the fragment is constructed, not on each
     * use.
     */
    private val config = PressReaderApp.getInstance().appConfiguration
    private val adPlacements = PressReaderApp.getInstance().adRepository
    private val serviceManager = PressReaderApp.getInstance().router
    @JvmField
    val navigator = PressReaderApp.getInstance().navigator
    /**
     * Falls back to false when the fragment has no arguments bundle at all.
     */
    val fromOnboarding by lazy { arguments?.getBoolean("fromOnboarding", false) ?: false }

    /**
     * These lateinit fields are set in onCreateView. Reading any of them earlier, for example in a
     * permission callback that arrives before a view exists, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var advertisementViewBuilder: AdViewFactory
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var permissionHelper: ContextHolder
    public override lateinit var viewModel: PublicationsHubViewModel
    var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: PublicationsHubAdapter? = null
    private var layoutChangeListener: HubLayoutChangeListener? = null
    @JvmField var bannerController: ServicePresenter? = null
    /**
     * Holds every subscription tied to the current view. It is cleared, not disposed, in
     * onDestroyView, so the same container accepts new subscriptions on the next onViewCreated.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * Only takes focus away from the toolbar search field if it is focused. It does nothing when
     * there is no toolbar or no search view.
     */
    override fun refreshContent() {
        toolbar?.findViewById<SearchView>(R.id.search)?.dismissIfFocused()
    }

    override val headerTitle: String
        get() = viewModel.categoryState.title

    /**
     * Uses the application context when the view is null, so callers can read it before the view
     * exists or after it is destroyed.
     */
    val currentContext: Context
        get() = view?.context ?: PressReaderApp.getInstance().applicationContext

    /**
     * Returns true if the app has never asked for fine location, or if the system says a rationale
     * should be shown. After the user has been asked and declined without a rationale, both checks
     * fail and the result is false. With no activity attached it returns false.
     */
    fun canUseLocation(): Boolean {
        val activity = activity ?: return false
        val applicationContext = activity.applicationContext
        return !AppUtils.hasAskedLocationPermission(applicationContext) ||
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }


    /**
     * Reloads the sections only for request code 41001. It returns false in every case, even after
     * reloading.
     */
    override fun handleResult(controller: BaseController, resultCode: Int, intent: Intent?): Boolean {
        if (controller.getRequestCode() == 41001) {
            viewModel.loadSections()
        }
        return false
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // isHomeMode reads the lazy arguments here, so the arguments must already be set when the
        // fragment attaches.
        if (isHomeMode) {
            navController.setActiveButton(this, NavigationBarController.ButtonName.HOME)
        }

    }


    /**
     * Resolves the ad view factory, view model factory and context holder before onViewCreated
     * uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val component = ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2
        advertisementViewBuilder = MixedFactory.selectProvider(component.parentComponent, component.appConfigProvider.get())
        viewModelProvider = component.viewModelFactoryProvider.get()
        permissionHelper = component.connectivityTrackerProvider.get()
        return inflater.inflate(R.layout.fragment_publications, container, false)
    }


    /**
     * Disposes the banner presenter, detaches the layout listener and nulls the view references so
     * the destroyed view hierarchy is not held. Subscriptions in the fragment-level subscription
     * container are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bannerController?.let {
            it.dispose()
            bannerController = null
        }
        recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        recyclerView = null
        adapter = null
        viewDisposables.clear()

    }

    /**
     * Ignores the request code and the grant results. It re-checks the permission state instead.
     * If location is granted, or the app can no longer ask for it, the banner is turned off and a
     * view model task is posted to the handler.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        val context = permissionHelper.context
        if (AppUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) || !canUseLocation()) {
            viewModel.bannerEnabled.postValue(false)
            val handler = BundleUtils.getHandler()
            handler.post(q0_2(viewModel, 7))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the fragment's viewModelStore, not to the view, so it
        // outlives view recreation. forceHome is set again on each view creation.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsHubViewModel::class.java)
        viewModel.forceHome = isHomeMode

        ObjectHelper.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
        // Every subscription goes into the view's disposables, which are cleared in onDestroyView,
        // so each pass through onViewCreated replaces the previous set.
        viewDisposables.add(EventBus.instance.listen(CatalogItems::class.java)
                .flatMap(ServiceMapper(viewModel, 0) as io.reactivex.functions.Function<CatalogItems, Publisher<Boolean>>)
                .subscribeOn(Schedulers.io())
                .doOnNext(BooksAvailableConsumer(viewModel, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshConsumer(viewModel, 0)))
        viewDisposables.add(EventBus.instance.listen(CatalogHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventConsumer(viewModel, 1)))
        viewDisposables.add(EventBus.instance.listen(CatalogItemsEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(EventConsumer2(viewModel, 2))
                .subscribe(ReloadConsumer(viewModel, 1)))
        viewDisposables.add(EventBus.instance.listen(ServicePair::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshConsumer2(viewModel, 2)))
        viewDisposables.add(EventBus.instance.listen(ServiceFlag::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BooksAvailableConsumer(viewModel, 2)))
        // The Completable is subscribed on io and observed on main. The observer itself is added
        // as the disposable, so destroying the view cancels the signed-in check.
        val catalogObserver = CallbackCompletableObserver(UiTask(viewModel, 5))
        SingleFlatMapCompletable(viewModel.booksRepository.observeSignedIn(), TaskCallback(viewModel, 9) as io.reactivex.functions.Function<Boolean, io.reactivex.CompletableSource>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(catalogObserver)
        viewDisposables.add(catalogObserver)
        viewDisposables.add(EventBus.instance.listen(NoOpEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshConsumer(viewModel, 1)))
        viewDisposables.add(EventBus.instance.listen(PlaceholderEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventConsumer2(viewModel, 0)))
        viewDisposables.add(EventBus.instance.listen(ReloadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadConsumer(viewModel, 0)))
        viewDisposables.add(EventBus.instance.listen(RefreshRequestEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshConsumer2(viewModel, 0)))
        viewDisposables.add(EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BooksAvailableConsumer(viewModel, 0)))
        // Events pass only if they match the selector, and any event equal to the previously
        // passed one is dropped. EventConsumer runs before the hop to the main thread, while
        // EventConsumer2 runs on it.
        viewDisposables.add(EventBus.instance.listen(ResourceUrlUpdatedEvent::class.java).filter(ValueFunctions.EVENT_SELECTOR).distinctUntilChanged()
                .doOnNext(EventConsumer(viewModel, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventConsumer2(viewModel, 1)))
        viewDisposables.add(PressReaderApp.getInstance().notifications.observe(StatusConsumer(viewModel, 0)))
        viewDisposables.add(EventBus.instance.listen(ServicePair::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshConsumer2(viewModel, 1)))
        viewDisposables.add(viewModel.pageSignal.hide()
                .subscribe(com.appboy.ui.inappmessage.a_2(viewModel, 6)))
        // The same subscriber is removed before it is subscribed again. Without the removal, each
        // recreation of the view would add another content-card subscription for it.
        if (viewModel.appConfig.featureFlags.brazeCardsEnabled) {
            val brazeRepository = viewModel.brazeRepository
            brazeRepository.braze.removeSingleSubscription(brazeRepository.subscriber, ContentCardsUpdatedEvent::class.java)
            brazeRepository.braze.subscribeToContentCardsUpdates(brazeRepository.subscriber)
            brazeRepository.braze.requestContentCardsRefresh(true)
            // This is launched in viewModelScope, so it is not cancelled with the view, and each
            // view creation starts another run.
            viewModel.viewModelScope.launch { InitBrazeCardsAction(viewModel).initBrazeCards() }
        }
        val root = view as ViewGroup
        setToolbar(root.findViewById<PublicationsToolbar>(R.id.publications_toolbar))
        setFilterView(root.findViewById<PublicationsFilterView>(R.id.filter_view))
        recyclerView = root.findViewById(R.id.publications_sections)
        // The double-bang throws if the layout has no b_edit view. The button is shown only in OEM
        // explorer or home mode.
        val editButton = root.findViewById<TextView>(R.id.b_edit)!!
        if (viewModel.isOemExplorer || isHomeMode) {
            editButton.visibility = View.VISIBLE
            editButton.setOnClickListener(ClickDispatcher(this, 15))
        } else {
            editButton.visibility = View.GONE
        }
        // clipToPadding is turned off so rows can scroll through the padding. The padding is
        // applied only after the toolbar is laid out, and only if there is a toolbar. Setting the
        // item animator to null turns off change animations.
        recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            val topPadding = rv.context.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            val padding = rv.context.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
            rv.clipToPadding = false
            toolbar?.let { BundleUtils.afterLayout(it, PublicationsPaddingAction(rv, topPadding, padding)) }
            layoutChangeListener = HubLayoutChangeListener(this, rv)
            rv.addOnLayoutChangeListener(layoutChangeListener)
            rv.itemAnimator = null
        }
        // The cast throws ClassCastException unless the layout declares SwipeRefreshLayoutEx. The
        // color list alternates green and blue.
        root.findViewById<SwipeRefreshLayout>(R.id.publications_swipe_container)!!.apply {
            (this as SwipeRefreshLayoutEx).setColorSchemeResources(R.color.pressreader_main_green, R.color.blue, R.color.pressreader_main_green, R.color.blue)
            setOnRefreshListener(TaskCallback(this@PublicationsHubFragment, 15))
            swipeRefresh = this
        }
        // There are three toolbar cases. In home mode the title is replaced and the search icon is
        // hidden. When the app mode uses a search icon, the icon is shown. Otherwise an inline
        // search field is shown, but its text field cannot take focus, so touches go only to the
        // touch dispatcher. The tools icon is hidden in every case.
        toolbar?.let {
            if (isHomeMode) {
                it.toolbarTitle.text = getString(R.string.navigation_home)
                it.setSearchIconVisible(false)
            } else if (config.appMode.useSearchIcon) {
                it.setSearchIconVisible(true)
            } else {
                it.setSearchIconVisible(false)
                val container = it.findViewById<View>(R.id.search_container)!!
                val searchView = container.findViewById<SearchView>(R.id.search)!!
                container.visibility = View.VISIBLE
                searchView.setHint(if (config.featureFlags.interestSearchEnabled) R.string.publications_stories_interests else R.string.publications_stories)
                searchView.searchEditText.isFocusable = false
                searchView.searchEditText.isFocusableInTouchMode = false
                searchView.searchEditText.setOnTouchListener(TouchDispatcher(this, 1))
                searchView.searchMagIcon.isClickable = false
            }
            it.findViewById<View>(R.id.icon_tools)?.visibility = View.GONE
        }
        // The scroll listener is added only if search is expanded at this moment. Search that
        // expands later gets no listener from this code.
        toolbar?.apply {
            if (isSearchExpanded()) {
                recyclerView?.addOnScrollListener(SearchScrollListener(this@PublicationsHubFragment))
            }
        }
        super.setupFilters()
        // launchWhenStarted suspends collection while the view's lifecycle is below STARTED, and
        // the scope ends with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ViewEffectCollector(viewModel.actionFlow, this@PublicationsHubFragment).collectEffects() }
        @Suppress("UNCHECKED_CAST")
        val screenState = viewModel.uiState as Flow<Resource<List<HubItemView<*>>>>
        // R8 folded the debounce timeout into its selector; 300 ms stands in, as the app's other debounces.
        val stateFlow = screenState.debounce(300L)
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ViewStateCollector(stateFlow, this@PublicationsHubFragment).collectStates() }
        // Starts the toolbar with no filter items. The override below always passes animated as
        // true.
        updateToolbar(emptyList(), false)
        viewModel.actions.observe(viewLifecycleOwner, ObserverDispatcher2(this, 8))
        viewModel.isRefreshing.observe(viewLifecycleOwner, ObserverDispatcher(this, 8))
        viewModel.loadingState.observe(viewLifecycleOwner, LiveDataObserver(this, 9))
        viewModel.bannerEnabled.observe(viewLifecycleOwner, ResultObserver(this, 8))
        // Each banner is added only when the repository returns an ad for that position. The
        // nullable cast throws if a non-banner ad is returned. Only the bottom banner receives a
        // padding action for the sections.
        if (!config.appBuild.firstPartnerBuild) {
            activity?.let {
                (adPlacements.getAd(Placement.EXPLORE, Position.TOPFIXED) as AdUnit.BannerAd?)?.let { ad ->
                    val container = view.findViewById<FrameLayout>(R.id.banner_holder)!!
                    container.addView(advertisementViewBuilder.createAdView(it, ad))
                }
                (adPlacements.getAd(Placement.EXPLORE, Position.BOTTOM) as AdUnit.BannerAd?)?.let { ad ->
                    val container = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)!!
                    container.addView(advertisementViewBuilder.createAdView(it, ad, SectionsPaddingAction(view)))
                }
            }
        }
        // The key is removed as it is read, so the trial flow starts only on the first view
        // creation. The eligibility subscription goes to the fragment-level subscription
        // container, not to viewDisposables, so onDestroyView does not cancel it.
        val trialPath = args.getString("trial_path")?.apply { args.remove("trial_path") }
        if (trialPath != null) {
            if (config.featureFlags.useTrialDialog) {
                val router = dialogRouter
                val params = Bundle().apply { putBoolean("is_long", true) }
                navigator.openPremiumLanding(router, params)
            } else {
                subscription
                    .add(TrialEligibilityChecker(serviceManager).getEligibility()
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ProgressPresenter(activity))
                        .subscribe(CallbackDispatcher(trialPath, this, 5)))
            }
        }
        // The flag is cleared once it has been read, so only the first view creation after the
        // arguments were set forces a reload; later recreations take the processFilterArgs branch
        // instead.
        val reloadCatalog = args.getBoolean("reloadCatalog").apply { args.remove("reloadCatalog") }
        if (reloadCatalog == true) {
            viewModel.loadSections()
        } else {
            // Passes the localized magazines and newspapers labels for the view model to use when
            // it applies the filter arguments.
            viewModel.processFilterArgs(args, currentContext.getString(R.string.magazines), currentContext.getString(R.string.newspapers))
        }
        activity?.let { NavigationPaths.instance.openFilteredPath(it, null, null) }
        // In first-partner builds, where no ad banners are added, the toolbar's web banner loads
        // the HOME or EXPLORE page to match the mode.
        if (config.appBuild.firstPartnerBuild) {
            view.findViewById<PublicationsToolbar>(R.id.publications_toolbar)?.webViewBanner?.loadPageContent(if (isHomeMode) NavItem.HOME else NavItem.EXPLORE)
        }
    }

    /**
     * The animated argument is ignored; every toolbar update is animated.
     */
    public override fun updateToolbar(list: List<FilterItem>, animated: Boolean) {
        super.updateToolbar(list, true)
    }

    val isHomeMode: Boolean
        get() {
            return isHome
        }

    /**
     * Back closes the whole activity rather than popping this fragment, and true reports the back
     * press as handled.
     */
    override fun handleBack(): Boolean {
        requireActivity().finish()
        return true
    }

    companion object { @JvmField val companion = this }
}
