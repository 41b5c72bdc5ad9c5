/*
 * Shows a home screen of tabbed collection pages, with child fragments supplied by
 * CollectionPagerAdapter, plus pull-to-refresh, search, a toolbar and optional banner ads.
 * onAttach takes dependencies from the app component, creates the pager adapter and listens for
 * connectivity. onViewCreated then wires the views, and it relies on that adapter already
 * existing. Hub and feed state from the view model pass through mappers into loadingStatusView.
 * The swipe gesture, the retry button, a reconnect and the back arrow without a pager all call
 * onRefresh, which resets the feed state to Idle and asks the repository to reload.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.collections.CollectionPagerAdapter
import app.issue2.Article
import app.discussion.Comment
import app.discussion.IssueClip
import app.di3.PressReaderApp
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.feed2.TypedItem
import app.home.feed.RssSectionHeaderViewHolder
import app.navigation.NavigationBarController
import app.settings2.AppConfig
import app.hub.HubEmptyMapper
import app.hub.HubErrorMapper
import app.connection.Resource
import app.observers.ObserverDispatcher
import accounts.LiveDataObserver
import app.ui2.PageSelectedListener
import app.display.AppUtils
import app.connection.NetworkUtils
import app.ads.Placement
import app.ads.Position
import app.ads.AdUnit
import articles.events.ArticleOptionsListener
import java.util.Date

class MultipleRssHomeFragment : BaseHomeController(), ArticleOptionsListener {

    companion object { @JvmField val companion = this }

    var swipeRefreshLayout: SwipeRefreshLayout? = null


    lateinit var pagerAdapter: CollectionPagerAdapter

    /**
     * Two mapped copies of hubLiveData, one through the error mapper and one through the empty
     * mapper, both push their Resource into loadingStatusView. Either mapper can therefore change
     * the status shown. The observers are tied to viewLifecycleOwner, so they stop when the view
     * is destroyed, even though the fragment lives on.
     */
    override fun setupContent() {
        viewModel.hubLiveData.map(HubErrorMapper<Any?, Any?>(viewModel)::apply).observe(viewLifecycleOwner, Observer {
            loadingStatusView?.processStatus(it as Resource<*>?)
        })

        viewModel.hubLiveData.map(HubEmptyMapper<Any?, Any?>(viewModel)::apply).observe(viewLifecycleOwner, Observer {
            loadingStatusView?.processStatus(it as Resource<*>?)
        })

        viewModel.hubRepository.feedState.observe(viewLifecycleOwner, ObserverDispatcher(this, 4))
        viewModel.hubLiveData.map(HubEmptyMapper<Any?, Any?>(viewModel)::apply).observe(viewLifecycleOwner, LiveDataObserver(this, 4))
    }

    override fun onArticleBookmark(article: Article) {
    }

    /**
     * Dependencies are assigned before super.onAttach, and only when the app component exists. If
     * the component is null, these fields keep whatever values they already had.
     */
    override fun onAttach(context: Context) {
        AppInitializer.companion.component?.let { component ->
            component as AppComponentImpl
            advertisementViewBuilder = component.adViewFactory()
            viewModelProvider = component.factoryProvider.get()
            appConfiguration = component.appConfigProvider.get()
            navigationHelper = component.adRepository()
        }
        super.onAttach(context)
        (navController).setActiveButton(this, NavigationBarController.ButtonName.HOME)

        // distinctUntilChanged drops repeated values, so a refresh fires only when the connected
        // flag changes to true, not on every emission of true.
        disposables.add(NetworkUtils.connectedSubject.distinctUntilChanged().subscribe { isConnected ->
            if (isConnected) {
                    onRefresh()
            }
        })
        // The adapter must be created here, before onViewCreated assigns it to the pager; reading
        // the lateinit field earlier would throw.
        pagerAdapter = CollectionPagerAdapter(childFragmentManager)
    }

    /**
     * Clearing disposables ends the connectivity subscription made in onAttach, so a reconnect no
     * longer triggers onRefresh after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingStatusView = null
        onboardingContainer = null
        disposables.clear()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        paddingSmall = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        paddingLarge = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)

        initialized = AppUtils.isLargeScreen()

        initialize()
        onboardingContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        RssSectionHeaderViewHolder(view.findViewById(R.id.sticky_header)).apply {
            bindHeader(TypedItem.EntryType.RSS, this@MultipleRssHomeFragment)
            setBottomDividerVisible(false)
            // The elvis operator binds tighter than the comparison, so a missing count counts as
            // 0. With 1 collection the argument is true; with 3 collections and a Sticky toolbar
            // it is false.
            updateBookmarkIcon(viewModel.collectionsCount.value ?: 0 <= 1 || appConfiguration.oemBuildParams.homeToolbarType != AppConfig.HomeToolbarType.Sticky)
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appbar = view.findViewById<AppBarLayout>(R.id.appbar)
        val logo = appbar.findViewById<ImageView>(R.id.toolbar_logo)
        val title = appbar.findViewById<TextView>(R.id.toolbar_title)
        // With no feed, the logo gives way to a text title, and the next block adds a back arrow.
        if (isNoFeed()) {
            logo.visibility = View.GONE
            title.setText(R.string.other_issues)
            title.visibility = View.VISIBLE
        } else {
            logo.visibility = View.VISIBLE
            title.visibility = View.GONE
        }

        val offset = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f
        appbar.addOnOffsetChangedListener(ToolbarTitleScrollListener(this, offset))

        if (isNoFeed()) {
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            // If the layout has a pager, the arrow returns to the first tab; if not, it reloads
            // the feed instead.
            toolbar.setNavigationOnClickListener {
                view.findViewById<ViewPager>(R.id.pager)?.let { pager ->
                    pager.currentItem = 0
                } ?: run {
                    this.onRefresh()
                }
            }
        }

        // The retry button on the status view reloads the feed; if the view or its button is
        // absent, nothing is attached.
        loadingStatusView?.let {
            it.button?.setOnClickListener {
                onRefresh()
            }
        }

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.apply {
            setOnRefreshListener {
                    onRefresh()
            }
        }

        view.findViewById<View>(R.id.icon_search).run {
            visibility = if (appConfiguration.config.searchEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener {
                pageController.openSearch(dialogRouter)
            }
        }

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val pager = view.findViewById<ViewPager>(R.id.pager)
        // When the user changes tab, the view model's collection is set from the adapter's list at
        // that index, or to null while the adapter has no collections.
        pager.addOnPageChangeListener(PageSelectedListener { position ->
            viewModel.collection = pagerAdapter.collections?.let { it[position] }
        })
        pager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(pager)
        // Keeps two pages on each side of the current tab alive, so nearby tabs are not rebuilt
        // when switching.
        pager.offscreenPageLimit = 2

        // In hamburger-only mode the tabs are hidden, but the pager still works through swiping
        // and onNavigateUp.
        if (appConfiguration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER) {
            tabLayout.visibility = View.GONE
        }

        // The pager is padded by the banner height so the banner does not cover its content
        PressReaderApp.getInstance().adRepository.getAd<AdUnit.BannerAd>(Placement.HOME, Position.TOPFIXED)?.let {
            view.findViewById<FrameLayout>(R.id.banner_holder).apply {
                if(AppUtils.isLargeScreen())
                    // The 16 is scaled by screen density: at density 2.0 the banner holder gets 32
                    // px of top padding, and only on large screens.
                    setPadding(0, (16 * AppUtils.density).toInt(),0,0)
                // The callback receives the ad height and scales it by density. For example, 50 ×
                // 3.0 gives 150 px of top padding on the pager. Start, end and bottom padding are
                // kept.
                addView(advertisementViewBuilder.createAdView(requireActivity(), it, { width, height ->
                    pager.setPadding(pager.paddingStart, (height * AppUtils.density).toInt(), pager.paddingEnd, pager.paddingBottom)
                }))
            }
        }
        // The bottom banner does the same for bottom padding and keeps the top padding that a top
        // banner may already have set.
        PressReaderApp.getInstance().adRepository.getAd<AdUnit.BannerAd>(Placement.HOME, Position.BOTTOM)?.let {
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom).apply {
                addView(advertisementViewBuilder.createAdView(requireActivity(), it, { width, height ->
                    pager.setPadding(pager.paddingStart, pager.paddingTop, pager.paddingEnd, (height * AppUtils.density).toInt())
                }))
            }
        }
    }

    override fun onArticleMenu(mArticle: Article, view: View?) {
    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
    }

    override fun onArticleRemoved(article: Article) {
    }

    /**
     * Setting Idle first means observers of feedState see a reset before the repository publishes
     * new results.
     */
    override fun onRefresh() {
        viewModel.hubRepository.feedState.value = Resource.Idle()
        viewModel.hubRepository.refresh()
    }

    override fun onHeaderClick() {
    }

    override fun onSectionMenu(clip: IssueClip?, anchor: View) {
    }


    /**
     * The layout must contain the pager, tab layout, app bar, search icon and banner holders,
     * because onViewCreated looks them up without null checks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewcontroller_multiple_rss_home, container, false)
    }

    /**
     * Scrolls back to the first tab with animation. If there is no view or no pager, nothing
     * happens.
     */
    override fun onNavigateUp() {
        view?.findViewById<ViewPager>(R.id.pager)?.let { pager ->
            pager.setCurrentItem(0, true)
        }
    }

    override fun onArticleOptions(entryType: TypedItem.EntryType?, view: View) {
    }

    override fun onMoreClick() {
    }

    override fun onArticleClick(article: Article) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onArticleDated(type: TypedItem.EntryType, view: View, text: String?, date: Date?) {
    }

    override fun onArticleAction(id: Article?, comment: Comment?) {
    }

    override fun onArticleShare(article: Article) {
    }

    override fun onArticleTagClick(article: Article?, tag: String?) {
    }

    override fun onSectionSelected(section: HomeFeedSection) {

    }
}
