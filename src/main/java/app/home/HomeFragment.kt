/*
 * Shows the home feed in a grid list with a configurable toolbar, sticky header and optional
 * banner ads, and turns the feed's item callbacks into navigation or redraws. onAttach takes its
 * dependencies from the app component and subscribes to connectivity and article events.
 * onViewCreated builds the list, toolbar and ads, and setupContent binds the view model's live
 * data to the loading view, the refresh spinner and the adapter. The adapter and articleSource
 * outlive each view, so a recreated view reuses the same feed and paging state. Most redraws go
 * through refreshArticle, which refreshes either the rows after the content or one article's row.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.reader.views.NavItem

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

import app.ads.Placement
import app.ads.Position
import app.ads.AdUnit
import app.issue2.Article
import app.article.view.ArticleViewHolder3
import app.bookmarks.addBookmark
import app.bookmarks.canBookmark
import app.calendar.CalendarPopup
import app.settings2.AppConfig
import app.connection.NetworkUtils
import app.di3.PressReaderApp
import app.event.ArticleHolder
import bus.EventBus as RxBus
import articles.events.ArticleOptionsListener
import app.discussion.Comment
import app.discussion.IssueClip
import app.reading.article.ImagePicker
import app.reading.article.LeadImagePicker
import app.feed2.TypedItem
import app.runtime.GridSpanCalculator
import app.collections.TopNewsFlowAdapter
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.ui.scroll.ToolbarScrollListener
import app.home.feed.RssSectionHeaderViewHolder
import app.observers.DispatchingObserver
import app.observers.ChangeObserver
import app.observers.FragmentObserver
import app.observers.ObserverDispatcher
import app.hub.HubEmptyMapper
import app.hub.HubErrorMapper
import app.navigation.NavigationBarController
import app.display.AppUtils
import app.connection.Resource

import homefeed.FeedProvider
import homefeed.CurrentFeedHolder
import homefeed.EmptyFeedProvider

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeFragment : BaseHomeController(), ArticleOptionsListener {

    /**
     * Created in the first onViewCreated and not cleared when the view is destroyed, so a new view
     * attaches the same adapter with its loaded pages; Java callers read it as a plain field.
     */
    @JvmField
    var adapter: TopNewsFlowAdapter? = null

    /**
     * Set on each onViewCreated and cleared only in onDestroy; code outside onViewCreated reaches
     * it through safe calls, so calls made while it is null do nothing.
     */
    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Read in onViewCreated; it sets the adapter's compact mode and the grid's span sizes.
     */
    var isTablet = false

    /**
     * Chosen once, at construction: when isNoFeed() holds the list gets an empty provider,
     * otherwise the shared current feed, which onArticleShare also passes on.
     */
    @JvmField
    val articleSource: FeedProvider =
        if (isNoFeed()) EmptyFeedProvider(androidx.recyclerview.widget.g_2.a()) else CurrentFeedHolder.currentFeed

    override fun onAttach(context: Context) {
        // Dependencies are filled in before super.onAttach, so the base class's attach already
        // sees them; with no component they keep the values they already had.
        val component = AppInitializer.companion.component
        if (component != null) {
            val componentImpl = component as AppComponentImpl
            viewModelProvider = componentImpl.factoryProvider.get()
            advertisementViewBuilder = componentImpl.adViewFactory()
            appConfiguration = componentImpl.appConfigProvider.get()
            navigationHelper = componentImpl.adRepository()
        }
        super.onAttach(context)

        navController.setActiveButton(this, NavigationBarController.ButtonName.HOME)

        // Both subscriptions redraw the trailing rows through refreshArticle(null), one on a
        // connectivity change and one on an ArticleHolder event from the bus. They live in
        // disposables until onDestroy, so they span the whole attachment rather than one view, and
        // before any adapter exists they return at once.
        disposables.add(NetworkUtils.observeConnectivity { refreshArticle(null) })
        disposables.add(
            RxBus.instance.listen(ArticleHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshArticle(null) }
        )
    }

    override fun onDestroyView() {
        // The feed's paging is the app's: a page still on its way to this list is dropped with the
        // list, so it can't change the paging of a home screen shown in its place; the list asks
        // again once it shows.
        adapter?.disposables?.clear()
        adapter?.removeLoadingItemIfShown()
        adapter?.isLoading = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the subscriptions made in onAttach, after the base class's own teardown, then
        // releases the view references.
        disposables.clear()
        recyclerView = null
        loadingStatusView = null
        onboardingContainer = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {}

    override fun onNavigateUp() {
        recyclerView?.apply {
            // More than five screen heights down, the list jumps to the top; otherwise it scrolls
            // there smoothly. With a height of 800 px, an offset of 4500 jumps and 3000 animates.
            if (computeVerticalScrollOffset() > height * 5) {
                scrollToPosition(0)
            } else {
                smoothScrollToPosition(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paddingSmall = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        paddingLarge = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        isTablet = AppUtils.isTablet()

        initialize()

        onboardingContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        recyclerView = view.findViewById(R.id.recycler_view)

        // Pull-to-refresh and the loading view's button both end in onRefresh, which asks the view
        // model to reload.
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_layout)?.apply {
            setOnRefreshListener {
                onRefresh()
            }
        }

        val context = requireNotNull(recyclerView?.context)

        // Only the first view builds the adapter; later views reuse it, and its listeners keep
        // pointing at this fragment. Web publishing uses lead images, otherwise an ImagePicker
        // with both sizes 0, and the header row is left out when there is no feed.
        if (adapter == null) {
            val newAdapter = TopNewsFlowAdapter(
                compact = isTablet,
                provider = articleSource,
                imagePicker = if (appConfiguration.general.isWebPublishing) {
                    LeadImagePicker(context)
                } else {
                    ImagePicker(context, 0, 0)
                },
                flowListener = this,
                withHeader = !isNoFeed(),
                androidx.activity.g_2(this, 8)
            )
            newAdapter.clickListener = PageChangeListener(this)
            adapter = newAdapter
        }

        // The column count is read raw from an integer resource, so value.data holds the number.
        // The same count sizes the grid and the span lookup: a resource of 2 gives two spans per
        // row, which the lookup shares out among the items.
        val value = TypedValue()
        context.resources.getValue(R.integer.rss_column_count, value, true)

        recyclerView?.let { list ->
            val layoutManager = GridLayoutManager(context, value.data)
            layoutManager.spanSizeLookup = GridSpanCalculator.createSpanSizeLookup(
                isTablet,
                requireNotNull(adapter),
                value.data
            )
            list.layoutManager = layoutManager

            list.adapter = adapter
        }

        // The bookmark flag is true when there is at most one collection, a missing count counting
        // as 0, or when the toolbar is not Sticky. Two collections under a Sticky toolbar give
        // false.
        RssSectionHeaderViewHolder(view.findViewById<View>(R.id.sticky_header)).apply {
            bindHeader(TypedItem.EntryType.RSS, this@HomeFragment)
            setBottomDividerVisible(false)
            updateBookmarkIcon(
                (viewModel.collectionsCount.value
                    ?: 0) <= 1 || appConfiguration.oemBuildParams.homeToolbarType != AppConfig.HomeToolbarType.Sticky
            )
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (view.findViewById<View>(R.id.appbar) as AppBarLayout).apply {
            val isHubEnabled = viewModel.isHubEnabled
            val hasPublications = PressReaderApp.getInstance().storage.hasPublications()

            var toolbarTitle: TextView = findViewById(R.id.toolbar_title)
            var toolbarLogo: ImageView = findViewById(R.id.toolbar_logo)

            // Without a feed the toolbar shows the other-issues title in place of the logo.
            if (isNoFeed()) {
                toolbarLogo.setVisibility(View.GONE)
                toolbarTitle.setText(R.string.other_issues)
                toolbarTitle.setVisibility(View.VISIBLE)
            } else {
                toolbarLogo.setVisibility(View.VISIBLE)
                toolbarTitle.setVisibility(View.GONE)
            }

            // The edit button shows only when the hub is off and publications are stored; its
            // click goes to onMoreClick.
            toolbar.findViewById<TextView>(R.id.edit_button).apply {
                if (isHubEnabled || !hasPublications) {
                    setVisibility(View.GONE)
                } else {
                    setVisibility(View.VISIBLE)
                }
                setOnClickListener { onMoreClick() }
            }
            val scrollStartOffset =
                this@HomeFragment.resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
            addOnOffsetChangedListener(
                TitleScrollListener(
                    this@HomeFragment,
                    scrollStartOffset
                )
            )
            // Only the no-feed screen gets a back arrow, and its click goes to onHeaderClick.
            if (isNoFeed()) {
                toolbar.setNavigationIcon(
                    this@HomeFragment.resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
                )
                toolbar.setNavigationOnClickListener {
                    onHeaderClick()
                }
            }
        }

        // In the adapter's shouldUseATV mode, Sticky ties the toolbar and sticky container to list
        // scrolling and Fixed shows the toolbar menu icon; any other type changes nothing.
        if (adapter?.shouldUseATV == true) {
            when (appConfiguration.oemBuildParams.homeToolbarType) {
                AppConfig.HomeToolbarType.Sticky -> {
                    val stickyContainer = view.findViewById<FrameLayout>(R.id.sticky_container)
                    recyclerView?.addOnScrollListener(
                        ToolbarScrollListener(
                            toolbar,
                            stickyContainer
                        )
                    )
                }
                AppConfig.HomeToolbarType.Fixed -> {
                    view.findViewById<ImageView>(R.id.toolbar_menu).apply {
                        setVisibility(View.VISIBLE)
                    }
                }
                else -> {}
            }
        }

        loadingStatusView?.button?.setOnClickListener {
            onRefresh()
        }

        // Search shows only when configuration enables it; a click opens it through the page
        // controller with dialogRouter.
        view.findViewById<View>(R.id.icon_search).apply {
            visibility =
                if (appConfiguration.general.newspaperSearchEnabled) View.VISIBLE else View.GONE
            setOnClickListener { pageController.openSearch(dialogRouter) }
        }

        // On a first partner build the app bar loads web content for Home and shows the collapsing
        // toolbar, and any library web view is removed from it. Such builds add no banners.
        if (appConfiguration.appBuild.firstPartnerBuild) {
            val appbar = requireView().findViewById<View>(R.id.appbar) as AppBarLayout
            requireView().findViewById<KyMWebViewerLayout>(R.id.webView).loadPageContent(NavItem.HOME)
            appbar.findViewById<View>(R.id.collapsing_toolbar_layout).setVisibility(View.VISIBLE)
            appbar.findViewById<View>(R.id.v_expanded_toolbar_margin).setVisibility(View.GONE)
            appbar.findViewById<View>(R.id.my_library_webView)?.let { appbar.removeView(it) }
        }
        // Other builds ask for a bottom and a top-fixed Home banner, and a slot with no unit stays
        // empty. A unit of another type makes the BannerAd cast throw. Each ad view gets a
        // callback that adjusts the fragment's bottom or top padding.
        if (!appConfiguration.appBuild.firstPartnerBuild) {
            (navigationHelper.getAd<AdUnit>(Placement.HOME, Position.BOTTOM) as AdUnit.BannerAd?)?.let { adConfiguration ->
                view.findViewById<FrameLayout>(R.id.banner_holder_bottom).apply {
                    addView(
                        advertisementViewBuilder.createAdView(
                            requireActivity(),
                            adConfiguration,
                            BottomPaddingUpdater(view) as (Int, Int) -> Unit
                        )
                    )
                }
            }
            (navigationHelper.getAd<AdUnit>(Placement.HOME, Position.TOPFIXED) as AdUnit.BannerAd?)?.let { adConfiguration ->

                view.findViewById<FrameLayout>(R.id.banner_holder).apply {

                    // Tablets put 16 dp above the top banner, converted to pixels with the screen
                    // density, so a density of 2.0 gives 32 px.
                    if (AppUtils.isTablet()) {
                        this.setPadding(0, (16 * AppUtils.density).toInt(), 0, 0)
                    }
                    addView(
                        advertisementViewBuilder.createAdView(
                            requireActivity(),
                            adConfiguration,
                            TopPaddingUpdater(view) as (Int, Int) -> Unit
                        )
                    )
                }
            }
        }
    }

    override fun setupContent() {
        // All these observers are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed.
        viewModel.hubLiveData.observe(viewLifecycleOwner, DispatchingObserver(this, 1))
        viewModel.stateLiveData.observe(viewLifecycleOwner, ChangeObserver(this, 1))
        viewModel.hubLiveData.map(HubEmptyMapper<Any?, Any?>(viewModel)::apply).observe(viewLifecycleOwner, FragmentObserver(this, 3))
        viewModel.collectionsCount.observe(viewLifecycleOwner, ObserverDispatcher(this, 3))

        // The error mapping of the hub data feeds the loading status view, which shows it as a
        // Resource.
        viewModel.let { viewModel ->
            viewModel.hubLiveData.map(HubErrorMapper<Any?, Any?>(viewModel)::apply).observe(viewLifecycleOwner) { data ->
                loadingStatusView?.setData(data as Resource<*>?)
            }
        }

        // The spinner follows the hub state: on for Resource.Loading, off for any other value,
        // success and error included.
        viewModel.hubLiveData.map { it is Resource.Loading<*> }.observe(viewLifecycleOwner) {
            swipeRefreshLayout?.isRefreshing = it == true
        }

        // Any change in the collections count redraws every row of the adapter.
        viewModel.collectionsCount.observe(viewLifecycleOwner) {
            adapter?.notifyDataSetChanged()
        }
    }

    fun showOptionsMenu(anchor: View) {
        // The popup opens below the anchor first, then binds the held cid if there is one.
        CalendarPopup(anchor.context, routerFragment, null).apply {
            showAsDropDown(anchor)
            viewModel.cidHolder?.let {
                bindArticle(it)
            }
        }
    }

    fun openChannelPicker() {
        // In the publications RSS mode the loaded channel list is copied into the bundle under
        // CHANNEL_CIDS; if the RSS data has not loaded, the bundle goes without that key. The
        // other mode opens the editor with an empty bundle.
        if (viewModel.displayMode == AppConfig.NewsFeedType.PublicationsRSSFeed) {
            val fragmentBundle = Bundle()
            viewModel.rssLiveData.value?.data?.let {
                fragmentBundle.putStringArrayList("CHANNEL_CIDS", ArrayList<String>(it))
            }
            dialogRouter?.let { androidx.activity.k_2.M(it, "channels", ReaderCidSelector(this) as (String, Bundle) -> Unit) }
            pageController.showPersonalInfo(dialogRouter, fragmentBundle)
        } else {
            dialogRouter?.let { androidx.activity.k_2.M(it, "collections", CollectionSelectionHandler(this) as (String, Bundle) -> Unit) }
            pageController.showPersonalInfoEditor(dialogRouter, Bundle())
        }
    }

    /**
     * Several feed callbacks, this one among them, are accepted and ignored here.
     */
    override fun onArticleAction(article: Article?, action: Comment?) = Unit

    override fun onArticleBookmark(article: Article?): Unit = Unit

    override fun onArticleMenu(article: Article, view: View?) {
        val service = PressReaderApp.getInstance().router.defaultService
        // With a default service that allows bookmarks, the article is bookmarked and its row
        // redrawn on the main thread, on success and on error alike; without one, the issue list
        // opens instead.
        if (service != null && canBookmark(service)) {
            addBookmark(service, article) { refreshArticle(article) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refreshArticle(article) }, { refreshArticle(article) })
        } else {
            pageController.openIssueList(dialogRouter, false, false, null)
        }
    }

    override fun onArticleRemoved(article: Article) = Unit

    override fun onArticleShare(article: Article) {
        // Passing articleSource lets the opened screen read from the same feed as this list.
        pageController.openNewspaper(
            dialogRouter,
            article = article,
            feedProvider = articleSource
        )
    }

    override fun onArticleTagClick(article: Article?, tag: String?) = Unit

    override fun onLoadingChanged(loading: Boolean) = Unit

    override fun onRefresh() {
        viewModel.reload()
    }

    fun refreshArticle(article: Article?) {
        val adapter = adapter ?: return
        // A null article redraws the rows from contentEndPosition on: with 30 items and
        // contentEndPosition 25 that is positions 25 to 29, and with 25 items or fewer nothing
        // changes.
        article ?: return adapter.itemCount.let { itemCount ->
            if (itemCount > adapter.contentEndPosition) {
                adapter.notifyItemRangeChanged(
                    adapter.contentEndPosition,
                    adapter.itemCount - adapter.contentEndPosition
                )
            }
        }
        // A visible ArticleViewHolder3 is rebound in place, and any other or off-screen row is
        // marked changed. An index of 0 or less, or past the end, leaves the list as it is.
        val index = adapter.positionOf(article)
        if (index > 0 && index < adapter.itemCount) {
            val holder = recyclerView?.findViewHolderForAdapterPosition(index)
            if (holder is ArticleViewHolder3<*>) {
                adapter.onBindViewHolder(holder, index)
            } else {
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onArticleOptions(anchor: TypedItem.EntryType?, view: View) {
        // A newspaper entry opens the calendar popup and an RSS entry the channel picker; other
        // types and null do nothing.
        when (anchor) {
            TypedItem.EntryType.NEWSPAPER -> showOptionsMenu(view)
            TypedItem.EntryType.RSS -> openChannelPicker()
            else -> Unit
        }
    }

    override fun onSectionMenu(item: IssueClip?, anchor: View) = Unit

    override fun onArticleClick(article: Article): Unit = Unit

    override fun onArticleDated(anchor: TypedItem.EntryType, anchorContentView: View, articleId: String?, date: Date?) {
        // Only newspaper entries act, and an article id opens the issue for the given date.
        if (anchor == TypedItem.EntryType.NEWSPAPER) {
            if (articleId != null) {
                pageController.openIssueForDate(dialogRouter, articleId, date)
            } else if (androidx.recyclerview.widget.g_2.a() != null) {
                // With no newspapers in the hub data, missing data included, nothing opens.
                val newspapers = viewModel.hubLiveData.value?.data?.newspapers ?: emptyList()
                if (newspapers.isEmpty()) {
                    return
                }
                // With the hub on, the choice waits on multiNewspaperLiveData: no value opens
                // nothing, true opens the no-feed home and false opens the first newspaper's
                // issues. With the hub off, the no-feed home opens directly.
                if (viewModel.isHubEnabled) {
                    val hub = viewModel.multiNewspaperLiveData.value
                    if (hub != null) {
                        if (hub) {
                            pageController.openFragmentWithBundle(dialogRouter, Bundle().apply { putBoolean("no_feed", true) })
                        } else {
                            // The first hub entry must be a HubItem.Newspaper or this cast throws.
                            // Its issue date is written as yyyyMMdd in Locale.US, which keeps the
                            // digits the same whatever the device locale, and a missing date
                            // passes null.
                            val newspaper = (newspapers.first() as HubItem.Newspaper).newspaper
                            val issueDate = newspaper.issueDate
                            pageController.openNewOrder(
                                dialogRouter,
                                newspaper.cid,
                                null,
                                if (issueDate != null) SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate) else null,
                                false,
                                -1,
                                resources.getString(R.string.other_issues),
                                false,
                                false
                            )
                        }
                    }
                } else {
                    pageController.openFragmentWithBundle(dialogRouter, Bundle().apply { putBoolean("no_feed", true) })
                }
            }
        }
    }

    override fun onMoreClick() = Unit

    override fun onSectionSelected(section: HomeFeedSection) = Unit

    override fun onHeaderClick() = Unit

    companion object
}
