/*
 * Shows one publication's details. The fragment arguments seed a PublicationViewModel, and view
 * changes follow its LiveData and the network state. The ViewModel lives in the fragment's own
 * store and is seeded only while its publicationDetails is null, so a recreated view reuses the
 * loaded state. A chosen date, from the calendar popup or openDate, either scrolls the pager's
 * details view or opens the issue through NewspaperOpenHelper. The arguments decide home mode,
 * which drops the back navigation and follow button handling and marks the home button active on
 * resume. View references are cleared in onDestroyView, and the Rx subscriptions are disposed in
 * onDestroy.
 */
package app.publications.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.LiveDataObserver
import app.observers.ChangeObserver
import app.observers.DispatchingObserver
import app.authorization.ui.SwitchClickListener
import com.appboy.ui.inappmessage.d_2
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import app.reader.views.ThemedPopupWindow
import bus.EventBus
import app.calendar.CalendarPopup
import app.catalog.ui.PublicationPagerAdapter
import app.connection.NetworkUtils
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.di3.PressReaderApp
import app.event.ServicePair
import app.filter2.PublicationViewModel
import app.issue.IssueOpener
import app.issue.NewspaperOpenHelper
import logging.Logger
import app.navigation.NavigationBarController
import app.reading.fragments.BaseController
import io.reactivex.android.schedulers.AndroidSchedulers
import app.settings2.AppConfig
import app.ui.menu.MenuItem
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class PublicationDetailsFragment : BaseController() {
    /**
     * Assigned in onAttach; onCreateView relies on it already being set.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    @JvmField
    var viewPager: ViewPager? = null
    private var appBar: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    var tabLayout: TabLayout? = null
    @JvmField
    var mastheadText: TextView? = null
    @JvmField
    var followButton: MaterialButton? = null
    private var toolbarExtender: View? = null
    private var subscribeButton: View? = null
    @JvmField var subscribeContainer: View? = null
    private var noInternetView: View? = null
    @JvmField
    var loadingStatusView: LoadingStatusView? = null
    var webViewerLayout: WebViewerLayout? = null
    /**
     * Left at 0 in home mode; otherwise it is read from a dimension resource on each view
     * creation.
     */
    @JvmField
    var toolbarOffset: Float = 0f
    var moreButton: ImageButton? = null
    var calendarButton: ImageButton? = null
    private var publicationState: ThemedPopupWindow? = null
    lateinit var viewModel: PublicationViewModel
    /**
     * Read once from the application instance when the fragment is constructed.
     */
    private val settings: AppConfig = PressReaderApp.getInstance()
        .appConfiguration
    /**
     * Fixed at true, so openDate(null) anchors the picker to moreButton.
     */
    val enabled: Boolean = true
    /**
     * Cleared before each rebuild so that recreating the view does not add the date item twice.
     */
    val menuItems = ArrayList<MenuItem>()

    /**
     * Lives for the whole fragment, not for the view. After dispose in onDestroy, RxJava disposes
     * anything added later immediately.
     */
    val disposables = CompositeDisposable()

    fun getMastheadText() = mastheadText

    /**
     * The popup reports the chosen date back through onDateSelected. Article binding happens only
     * when viewModel.settings is non-null.
     */
    fun showCalendarMenu(anchor: View) {
        val calendarPopup = CalendarPopup(anchor.context, routerFragment, ::onDateSelected)
        calendarPopup.showAsDropDown(anchor)
        viewModel.settings?.let { articlePagerController ->
            calendarPopup.bindArticle(articlePagerController)
        }
    }

    /**
     * The issue is identified by the publication cid plus the chosen date.
     */
    fun onDateSelected(date: Date) {
        val newspaperInfo = NewspaperInfo().apply {
            this.name = viewModel.cid
            this.date = date
        }

        // With scrollToIssueDate enabled, nothing opens. The pager's details view scrolls to the
        // date, and only when the adapter is a PublicationPagerAdapter. Otherwise the issue opens
        // as a cached, non-preview, full issue.
        if (settings.appBuild.scrollToIssueDate) {
            (viewPager?.adapter as? PublicationPagerAdapter)?.detailsView?.let {
                it.scrollToDate(date)
            }
        } else (
            openNewspaper(newspaperInfo, true, false, false)
        )
    }

    // A date opens that issue; null opens the date picker from the button that shows it.
    fun openDate(date: Date?) {
        if (date != null) {
            onDateSelected(date)
        } else {
            (if (enabled) moreButton else calendarButton)?.let { showCalendarMenu(it) }
        }
    }

    /**
     * Online shows the pager and loading status and hides the no-internet view; offline does the
     * reverse.
     */
    private fun updateConnectivityViews(connected: Boolean) {
        noInternetView?.visibility = if (connected) View.GONE else View.VISIBLE
        viewPager?.visibility = if (connected) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (connected) View.VISIBLE else View.GONE
    }

    /**
     * The issue key is the selected service's name when one is chosen, else the newspaper's
     * service name. Both fields stay unset while newspaper has no value. isPreview drives both the
     * offline and the preview options.
     */
    fun openNewspaper(newspaperInfo: NewspaperInfo, isCacheOpen: Boolean, isPreview: Boolean, isCoverOnly: Boolean) {
        viewModel.newspaper.value?.let {
            newspaperInfo.apply {
                val service = viewModel.selectedService.value
                this.issueKey = if (service != null) service.getName() else it.serviceName
                this.status = it.periodicity
            }
        }

        NewspaperOpenHelper.openOrDownload(activityAsBase, IssueOpener.OpenOptions(newspaperInfo).also {
            it.isFromCache = isCacheOpen
            it.isOffline = isPreview
            it.isPreview = isPreview
            it.isCoverOnly = isCoverOnly
        }, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory comes from the application component and is held until the ViewModel is
        // created in onCreateView.
        viewModelProvider = (ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2).viewModelFactoryProvider.get()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState:
            Bundle?
    ): View {
        if (!isHome) {
            toolbarOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        }
        val fragmentView: View = inflater.inflate(R.layout.fragment_publication_details, container, false)
        appBar = fragmentView.findViewById(R.id.publication_details_appbar)
        toolbar = fragmentView.findViewById(R.id.publication_details_toolbar)
        // Non-null asserted: the layout must contain this view, or inflation handling throws here.
        val collapsingToolbar: CollapsingToolbarLayout = fragmentView.findViewById(R.id.publication_details_collapsing_toolbar_layout)!!
        viewPager = fragmentView.findViewById(R.id.publication_details_viewpager)
        mastheadText = fragmentView.findViewById(R.id.publication_details_masthead)
        followButton = fragmentView.findViewById(R.id.follow_button)
        toolbarExtender = fragmentView.findViewById(R.id.toolbar_extender)
        subscribeButton = fragmentView.findViewById(R.id.subscribe_to_read_button)
        subscribeContainer = fragmentView.findViewById(R.id.subscribe_to_read_button_container)
        calendarButton = fragmentView.findViewById(R.id.publication_details_toolbar_calendar)
        moreButton = fragmentView.findViewById(R.id.publication_details_toolbar_more)
        calendarButton?.setOnClickListener(d_2(this, 21))
        noInternetView = fragmentView.findViewById(R.id.error_no_internet_connection)
        loadingStatusView = fragmentView.findViewById(R.id.publication_details_loading_status_view)
        webViewerLayout = fragmentView.findViewById(R.id.webview)

        tabLayout = fragmentView.findViewById(R.id.publication_details_tab_layout)
        // Registered on each new app bar, which is itself dropped in onDestroyView.
        appBar?.addOnOffsetChangedListener(AppBarOffsetListener(this))
        // Home mode removes the navigation icon and never wires the follow button.
        if (isHome) {
            toolbar?.let { it.navigationIcon = null }
        } else {
            toolbar?.let {
                it.setNavigationOnClickListener {
                    activity?.onBackPressed()
                }
            }
            followButton?.let {
                it.setOnClickListener(SwitchClickListener(this, 16))
            }
        }
        // The single menu entry reuses openDate(null), so it shows the same picker as the toolbar.
        menuItems.clear()
        menuItems.add(
                MenuItem(
                        R.drawable.ic_date_range_black_24dp,
                        activity?.getString(R.string.read_newspaper_by_date),
                        null,
                        false
                ) { openDate(null) }
        )
        // Scoped to this fragment's viewModelStore, so it outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationViewModel::class.java)
        val cid = args.getString("new_order_cid")
        val title = args.getString("title")
        val serviceName = args.getString("service_name")
        val allowSubscriptionState = args.getBoolean("subscribe_button_enabled", true)
        val downloadAllPages = args.getBoolean("forceDownload", false)
        val isEditionMode = args.getBoolean("edition_mode", false)
        val lastIssueDate = args.getString("new_order_date")
        val publicationDetails = PublicationViewModel.PublicationDetails(cid, title, serviceName, allowSubscriptionState, downloadAllPages, isEditionMode, lastIssueDate)
        with(viewModel) {
            // The arguments are applied only to a fresh ViewModel; later onCreateView calls keep
            // the existing state.
            if (this.publicationDetails == null) {
                this.publicationDetails = publicationDetails
                this.cid = cid
                this.title = title
                try {
                    // Slashes and dashes are removed so a year-month-day value becomes eight
                    // digits for the yyyyMMdd pattern. A missing date parses "" and throws, which
                    // is only logged, and lastIssueDate keeps its prior value.
                    this.lastIssueDate = SimpleDateFormat("yyyyMMdd",
                            Locale.US).parse(lastIssueDate
                                ?.replace("/", "")
                                ?.replace("-", "") ?: "")
                } catch (t: Throwable) {
                    Logger.d(t)
                }
                // Runs after cid and the dates are set, since loading reads the seeded state.
                loadLatestIssues()
                isPublicationAvailable.value = this.appConfiguration.featureFlags.publicationAvailable
            }
        }

        with (viewModel) {
            // The buttons are only ever shown here, never hidden again, once the list is not
            // empty.
            isEmptyLiveData.observe(viewLifecycleOwner) { isEmpty ->
                if (!isEmpty) {
                    calendarButton?.visibility = View.VISIBLE
                    moreButton?.visibility = View.VISIBLE
                }
            }
            // A null newspaper closes the whole host activity, not just this fragment.
            newspaper.observe(viewLifecycleOwner) { newspaper ->
                if (newspaper == null) {
                    activity?.finish()
                    return@observe
                }
                if (isHome) {
                    tabLayout?.visibility = View.VISIBLE
                }
            }
            issuesResult.observe(viewLifecycleOwner, ChangeObserver(this@PublicationDetailsFragment, 5))
            newspaper.observe(viewLifecycleOwner, DispatchingObserver(this@PublicationDetailsFragment, 6))
        }

        if (!isHome) {
            // An extended toolbar shows the extender instead, and then neither follow visibility
            // nor favorite status is observed.
            if (settings.appConfigMain.toolbarExtended) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                viewModel.isPublicationAvailable.observe(viewLifecycleOwner) { visible ->
                    followButton?.visibility = if (visible) View.VISIBLE else View.GONE
                }

                val adaptiveButtonsEnabled: Boolean = settings.displayFlags.adaptiveButtons
                viewModel.favoriteStatus.observe(
                        viewLifecycleOwner,
                        FavoriteStatusObserver(this@PublicationDetailsFragment, adaptiveButtonsEnabled))
            }
        }

        // A subscription error is shown once in a dialog; the two observers after it are empty and
        // only keep their LiveData active while the view exists.
        viewModel.subscriptionError.observe(viewLifecycleOwner, LiveDataObserver(this, 8))

        viewModel.isSubscribedLiveData.observe(viewLifecycleOwner) {  }

        viewModel.isDownloadingLiveData.observe(viewLifecycleOwner) {  }

        // Later connectivity changes update the views for as long as the subscription lives.
        disposables.add(NetworkUtils.observeConnectivity { connected ->
            updateConnectivityViews(connected)
        })

        // Applies the current state right away rather than waiting for a change.
        updateConnectivityViews(NetworkUtils.isConnected())
        return fragmentView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called before the fragment's own subscriptions are disposed.
        NewspaperOpenHelper.dispose()
        disposables.dispose()
    }

    /**
     * Drops view references so the destroyed view hierarchy is not retained by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewPager = null
        appBar = null
        toolbar = null
        tabLayout = null
        mastheadText = null
        followButton = null
        toolbarExtender = null
        subscribeButton = null
        subscribeContainer = null
        calendarButton = null
        moreButton = null
        noInternetView = null
        loadingStatusView = null
    }

    /**
     * False when there are no arguments or the IS_HOME flag is absent.
     */
    val isHome: Boolean
        get() {
            val argsBundle = arguments
            return argsBundle != null && argsBundle.getBoolean("IS_HOME")
        }

    override fun onResume() {
        super.onResume()
        if (isHome) {
            // Only the home instance marks the HOME navigation button active.
            PressReaderApp.getInstance().navigationBarController.setActiveButton(this, NavigationBarController.ButtonName.HOME)
        }
    }

    companion object Factory {
        /**
         * Exposes the companion to Java callers as a static field.
         */
        @JvmField
        val FACTORY = this

        fun newInstance(args: Bundle?): PublicationDetailsFragment {
            val fragment = PublicationDetailsFragment()
            // Null arguments produce a home instance; given arguments are used as they are, with
            // no IS_HOME added.
            val fragmentArgs = args ?: bundleOf("IS_HOME" to true)
            fragment.arguments = fragmentArgs
            return fragment
        }
    }
}
