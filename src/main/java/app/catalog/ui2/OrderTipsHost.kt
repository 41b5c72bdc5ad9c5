/*
 * A fragment that binds the issue order layout, finds the views each layout variant may or may not
 * contain, and wires switches, buttons, the thumbnail, the app bar and the calendar so that each
 * user action becomes a CatalogEvent passed to IssueOrderViewModel through dispatch. The fragment
 * arguments seed the order model's cid, service and date. Effects are then collected while the
 * view is started and state while it is resumed, and services and issues start loading.
 * startDownload hands a copy of the order to a fresh OrderHelper, and startListenState links the
 * download progress view to a library item. onDestroyView releases what both of these left behind.
 */
package app.catalog.ui2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics2.CompositeAnalyticsTracker
import app.callbacks.SessionActivity
import app.catalog.Newspaper
import app.catalog6.PublicationApi
import app.connection.OrderHelper
import app.connection.UserNotification
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.di3.PressReaderApp
import app.display.AppUtils
import app.feed3.FeedLoadState
import app.issue.LibraryItemHolder
import app.issue.MyLibraryPresenter
import app.reading.fragments.BaseBindingFragment
import app.settings2.ReaderSettings
import app.thumbnail.LibraryHost
import binding.CatalogBinding
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.ui.SubItemsGridView
import com.evsanor.pressreader.android.view.CalendarView
import com.google.android.material.button.MaterialButton
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import ui.callbacks.MultiToggleDispatcher
import ui.callbacks.ToggleDispatcher

/**
 * The issue order screen: the publication's cover and issue calendar, its source, subscription
 * and supplement switches, the order button and the supplements below. The view model
 * (IssueOrderViewModel) holds the order; this screen shows its states and carries out its actions.
 */
class OrderTipsHost : BaseBindingFragment<CatalogBinding>(), LibraryHost {

    /** The two screen widths the cover is sized by: the usable one and the full one. */
    class ScreenSize(val width: Int, val fullWidth: Int)

    /** Ties the screen to the library: the presenter that reports downloads, the keys of the recent issues. */
    class LibraryHelper(val presenter: MyLibraryPresenter) {
        var dateKeys = HashSet<String>()
        /**
         * The format PublicationApi exposes for issue dates, so keys built with it match that
         * API's dates.
         */
        val dateFormat: DateFormat = PublicationApi.issueDateFormat
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> CatalogBinding = CatalogBinding::inflate

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: IssueOrderViewModel
    /**
     * These three are read from the application instance when the fragment is constructed, so that
     * instance must already exist.
     */
    val userSettings: ReaderSettings = PressReaderApp.getInstance().serverConfig
    val userNotification: UserNotification = PressReaderApp.getInstance().license
    val analytics: CompositeAnalyticsTracker = PressReaderApp.getInstance().analyticsTracker
    /**
     * Lazy, because requireActivity throws until the fragment is attached; the cast fails unless
     * the host activity is a SessionActivity.
     */
    val libraryHelper by lazy { LibraryHelper(MyLibraryPresenter(requireActivity() as SessionActivity)) }
    /**
     * Lazy for the same reason, since requireContext also needs an attached fragment; only the x
     * (width) of each size is kept.
     */
    val screenSize by lazy {
        ScreenSize(AppUtils.getScreenSize(requireContext()).x, AppUtils.getRealScreenSize(requireContext()).x)
    }
    /**
     * Passed to the presenter in startListenState, so download updates come back through onUpdated
     * and getMyLibraryGroupItem.
     */
    val readerHost: LibraryHost get() = this

    /**
     * Keyed by section type; both maps are cleared in onDestroyView so that no views outlive the
     * binding.
     */
    val headerViews = HashMap<FeedLoadState.SectionBuilder.SectionType, PublicationsHeaderView>()
    val sectionViews = HashMap<FeedLoadState.SectionBuilder.SectionType, SubItemsGridView>()

    /**
     * Every view reference is nullable because findViewById returns null when the inflated layout
     * lacks that id, and each use goes through a safe call.
     */
    var calendarView: CalendarView? = null
    var ixnoTorSwitch: View? = null
    var subscriptionsSwitch: CompoundButton? = null
    var supplementSwitch: CompoundButton? = null
    var supplementsRow: View? = null
    var sourceContainer: View? = null
    var sourceSpinner: Spinner? = null
    @JvmField var downloadProgress: NewspaperDownloadProgress? = null
    var orderButton: MaterialButton? = null
    var paymentsContentView: View? = null
    var paymentsLoadingView: View? = null
    var paymentOptionsView: View? = null
    @JvmField var progressDialog: Dialog? = null
    var orderHelper: OrderHelper? = null

    /** Raised while the state sets the switches, so their listeners send nothing back. */
    @JvmField var ignoreSwitchChanges = false
    /** The cover's top margin is dropped once, on the first back step. */
    var firstLayout = true
    var thumbnailWidth = 0

    /** The layouts differ: a compact one shows the cover alone, an inline one carries the title, a two-pane one two scroll areas. */
    val compactLayout: Boolean get() = binding.thumbnailView == null
    val isInline: Boolean get() = binding.orderImageTitle != null
    val twoPane: Boolean get() = binding.scrollBottom != null

    override fun shouldBindInCreateView(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach because onBindingCreated reads it; touching the lateinit earlier would
        // throw.
        viewModelFactory = (ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2).viewModelFactoryProvider.get()
    }

    override fun onBindingCreated(binding: CatalogBinding) {
        // With this fragment as the owner, each onBindingCreated gets the same view model instance
        // back for as long as the fragment lives.
        viewModel = ViewModelProvider(this, viewModelFactory)[IssueOrderViewModel::class.java]
        val root = binding.root
        calendarView = root.findViewById(R.id.calendarView)
        ixnoTorSwitch = root.findViewById(R.id.checkboxes_listen)
        subscriptionsSwitch = root.findViewById(R.id.order_cb_subscribe)
        supplementSwitch = root.findViewById(R.id.order_cb_include_supplements)
        supplementsRow = root.findViewById(R.id.order_checkboxes_buttons_layout)
        sourceContainer = root.findViewById(R.id.service_spinner_splitter)
        sourceSpinner = root.findViewById(R.id.service_spinner)
        downloadProgress = root.findViewById(R.id.order_download_progress)
        orderButton = root.findViewById(R.id.order_btn_ok)
        paymentsContentView = root.findViewById(R.id.payments_content)
        paymentsLoadingView = root.findViewById(R.id.payment_options_loader)
        paymentOptionsView = root.findViewById(R.id.see_all_payment_options)

        subscriptionsSwitch?.setOnCheckedChangeListener(MultiToggleDispatcher(this, 3))
        supplementSwitch?.setOnCheckedChangeListener(ToggleDispatcher(this, 1))
        orderButton?.setOnClickListener(ToggleClickHandler(this, 1))
        downloadProgress?.setOnClickListener(MultiClickHandler(this, 0))
        binding.orderThumbnail.setOnTouchListener(PanelCallback(this))
        binding.orderscreenFollowButton.setOnClickListener { dispatch(CatalogEvent.OnReload.INSTANCE) }
        // getDimension returns the offset already converted to pixels.
        binding.appBar.addOnOffsetChangedListener(
            AppBarOffsetListener(binding, resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset))
        )
        // Each calendar pick is wrapped as an IssueDateInfo and dispatched, and the view model
        // decides what follows.
        calendarView?.setListener(CalendarView.Listener { date -> dispatch(CatalogEvent.OnDateSelected(IssueDateInfo(date))) })

        // The issue to order comes in the arguments Navigator.openNewOrder gives the screen.
        with(viewModel.orderModel.mResult) {
            // A missing argument leaves the field null.
            cid = args.getString("new_order_cid")
            service = args.getString("service_name")?.let { PressReaderApp.getInstance().router.getService(it) }
            selectedDate = args.getString("new_order_date")?.let {
                // The date comes as eight digits, year, month and day; Locale.US keeps parsing
                // independent of the device locale, and text that does not match makes parse
                // throw.
                IssueDateInfo(SimpleDateFormat("yyyyMMdd", Locale.US).parse(it))
            }
        }
        // Bound to the view lifecycle, so collection pauses below STARTED and ends when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { NewOrderViewModelCollector(viewModel.effectFlow, this@OrderTipsHost).collect() }
        // State is applied only while resumed, which is later than effects start arriving.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed { ResumedCollector(viewModel.state, this@OrderTipsHost).collect() }
        // Both loads are requested right after the collectors are launched; the collectors begin
        // only once the lifecycle reaches their state.
        viewModel.loadServices()
        viewModel.loadIssues()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onDestroyView() {
        // Stops the order callbacks and the download listener before the views they touch go away.
        orderHelper?.clearSubscriptions()
        downloadProgress?.cancel()
        progressDialog?.dismiss()
        headerViews.clear()
        sectionViews.clear()
        // super runs last so the cleanup above still sees its views.
        super.onDestroyView()
    }

    fun dispatch(event: CatalogEvent) {
        viewModel.setAction(event)
    }

    /** Orders the selected issue (and its supplements when chosen); the buttons wait while the order runs. */
    @JvmOverloads
    fun startDownload(type: Int, openOnReady: Boolean = false, forceDownload: Boolean = false) {
        // Only the values copied below reach the helper, so a later change to the order does not
        // affect an order already started.
        val order = viewModel.orderModel.mResult
        val helper = PressReaderApp.getInstance().createPresenter(requireActivity())
        helper.state.cid = order.cid
        helper.state.service = order.service
        helper.state.selectedDate = order.selectedDate
        helper.state.withSupplements = order.withSupplements
        helper.state.ixnoTor = order.ixnoTor
        // Re-enables the buttons when the helper is dismissed; this is the counterpart of the true
        // sent just before ordering starts.
        helper.dismissListener = OrderHelper.DismissListener { dispatch(CatalogEvent.ButtonsStateUpdate(false)) }
        // The previous helper's subscriptions are cleared before it is replaced, so only the
        // newest order can update the screen.
        orderHelper?.clearSubscriptions()
        orderHelper = helper
        dispatch(CatalogEvent.ButtonsStateUpdate(true))
        helper.startOrdering()
    }

    fun stopLoading() {
        // The same release as a dismissal, without waiting for the helper.
        orderHelper?.clearSubscriptions()
        dispatch(CatalogEvent.ButtonsStateUpdate(false))
    }

    /** Follows the download of an issue (by default the one selected) once the library holds it. */
    fun startListenState(newspaper: Newspaper?, date: IssueDateInfo?, service: Service?) {
        val order = viewModel.orderModel.mResult
        // Missing arguments fall back to the issue being ordered.
        val cid = newspaper?.cid ?: order.cid
        // Without any date there is nothing to look up, so the call returns quietly.
        val issueDate = (date ?: order.selectedDate)?.date ?: return
        // Returns quietly too until the library holds an item for that cid and date.
        val item = viewModel.myLibrary.findByPrefixAndDate(cid, issueDate) ?: return
        // A null service accepts an item from any service; otherwise the item's service name must
        // match.
        if (service == null || item.serviceName == service.getName()) {
            val group = LibraryItemHolder(item)
            downloadProgress?.setMylibraryGroup(group)
            libraryHelper.presenter.registerReader(group, readerHost)
        }
    }

    fun setOrderButton(text: String, tag: String) {
        orderButton?.text = text
        // The tag keeps the second string on the button, next to its visible text.
        orderButton?.tag = tag
    }

    fun updateOrderButton(visible: Boolean, enabled: Boolean) {
        // GONE, not INVISIBLE, so a hidden button also gives up its space in the layout.
        orderButton?.visibility = if (visible) View.VISIBLE else View.GONE
        orderButton?.isEnabled = enabled
    }

    fun setFavorite(favorite: Boolean) {
        // Selection state drives how the follow button is drawn.
        binding.orderscreenFollowButton.isSelected = favorite
    }

    fun dismiss() {
        finish(0, null)
    }

    /**
     * This is null until startListenState has set a group, or when the layout has no progress
     * view.
     */
    override fun getMyLibraryGroupItem(): LibraryItemHolder? = downloadProgress?.getMyLibraryGroupItem()

    override fun onUpdated() {
        downloadProgress?.onUpdated()
    }
}
