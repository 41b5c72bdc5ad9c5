/*
 * Shows a library screen as a grid list with a downloaded header, a hub row, optional ads, a
 * bookmarks header and then article rows, and answers the list's article and section callbacks.
 * onAttach takes the view model and ad view factory from the app component before the parent runs,
 * so both exist by the time onCreateView configures headers and banners and calls setupList.
 * setupList builds the adapter and feeds the view model's loading, item and count subjects, plus
 * the adapter's scroll subject, into consumers. onViewCreated rebuilds the list when the timestamp
 * held in lastServiceId changed or reloadOnResume was set. Both disposable groups are cleared in
 * onDestroyView.
 */
package app.fragments2

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.reading.fragments.ObservingController
import app.issue.IssueOpener
import app.issue.NewspaperOpenHelper
import app.article.view.SectionHeaderViewHolder
import app.article.view.ArticleViewHolder3
import app.reader.views.NavItem
import app.navigation.NavigationBarController
import app.issue2.Article
import app.discussion.Comment
import app.discussion.IssueClip
import app.feed2.TypedItem
import app.feed2.FeedItem
import app.feed2.ContentRefItem
import app.feed2.ArticleItem
import app.ads.AdUnit
import app.ads.Placement
import app.ads.Position
import app.di3.PressReaderApp
import app.di5.AppInitializer
import app.di5.AppComponentImpl
import app.display.AppUtils
import app.ui2.setTopMargin
import util.BundleUtils
import app.bookmarks.addBookmark
import app.bookmarks.canBookmark
import app.catalog.ActionCallback
import app.catalog3.ResultConsumer2
import app.books.ResponseHandler
import app.books.CallbackConsumer
import accounts.MultiCallback
import app.dispatch.EventDispatcher
import app.event.ArticleHolder
import app.event.ArticleIdHolder
import app.reading.article.ImagePicker
import app.collections2.ArticleAdapter
import app.talverex.ReadingSource
import app.listitems.HubListItem
import app.listitems.FooterItem
import articles.events.ArticleOptionsListener
import articles.events.HomeFeedListener
import homefeed.CachedSource
import homefeed.SourceFactory
import homefeed.FeedProvider
import ui.ad.AdViewFactory
import mylibrary.MyLibraryViewModel
import bus.EventBus
import app.articles.ArticleHeaderItem
import java.util.Date
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver

/**
 * Many ArticleOptionsListener callbacks below have empty bodies, so those list actions do nothing
 * on this screen.
 */
class MyLibraryFragment : ObservingController(), ArticleOptionsListener {

    /**
     * Assigned in onAttach only when the app component is non-null; reading it earlier, as
     * setupList does, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MyLibraryViewModel
    /**
     * Assigned in onAttach beside viewModel and used in onCreateView only when a top or bottom
     * banner ad is returned.
     */
    lateinit var advertisementViewBuilder: AdViewFactory
    /**
     * Stays null until the first setupList call, and is replaced on every reload.
     */
    @JvmField var adapter: MyLibraryAdapter? = null
    /**
     * Set from AppUtils.isTablet() in onCreateView before setupList, which passes it to the
     * adapter as fullSpan and to the span size lookup.
     */
    var showAds: Boolean = false
    /**
     * Timestamp read when the fragment is constructed, or null when the call returns null;
     * onViewCreated compares a fresh reading against it.
     */
    var lastServiceId: Long? = androidx.recyclerview.widget.g_2.a()?.timestamp
    /**
     * Set by onArticleDated for downloaded entries and cleared in onViewCreated after it forces a
     * reload.
     */
    var reloadOnResume = false
    /**
     * Replaced by a new source on each reload in setupList, before the adapter is rebuilt so that
     * the new adapter gets the new source.
     */
    var presenter: CachedSource<*> = SourceFactory.creator.create() as CachedSource<*>

    /**
     * Holds the list subscriptions; cleared at the start of each setupList call and in
     * onDestroyView.
     */
    var subscriptions = CompositeDisposable()

    /**
     * Holds the event bus listeners added in onCreateView, which live as long as the view does.
     */
    val viewSubscriptions = CompositeDisposable()

    /**
     * Kept so that setupList can detach the previous listener before attaching a new one.
     */
    private var toolbarScrollListener: ToolbarScrollListener? = null

    override fun onMoreClick() {
    }

    /**
     * Opens the selected newspaper from cache in offline mode instead of fetching it.
     */
    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
        NewspaperOpenHelper.openOrDownload(
            activityAsBase,
            IssueOpener.OpenOptions(newspaperInfo).apply {
                isFromCache = true
                isOffline = true
            }, null
        )
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun onArticleAction(article: Article?, comment: Comment?) {
    }

    override fun onArticleClick(article: Article) {
    }

    override fun onArticleOptions(type: TypedItem.EntryType?, view: View) {
    }

    /**
     * When a default service exists and passes canBookmark, the article is bookmarked. Its block
     * schedules the article with the presenter if it has no read ids, then rebinds its row. The
     * completion is observed on the main thread, with ActionCallback taking errors and
     * ArticleOpener run on completion. Without such a service the issue list is opened instead.
     */
    override fun onArticleMenu(article: Article, view: View?) {
        PressReaderApp.instance.router.defaultService?.takeIf { canBookmark(it)
            }?.let { service ->
                addBookmark(service, article) {
                    if (article.readIds.isEmpty()) presenter.scheduleArticle(article)
                    refreshArticle(article)
                }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CallbackCompletableObserver(ActionCallback(this, article, 8), ArticleOpener(this, article)))
            } ?: run {
            	PressReaderApp.instance.navigator.openIssueList(dialogRouter, false, false, null)
            }
        }

    override fun onArticleBookmark(article: Article?) {
    }

    /**
     * Only downloaded entries react. The flag makes the list rebuild once this fragment's view is
     * created again. The bundle list is shown only when routerFragment is non-null, but the flag
     * is set either way.
     */
    override fun onArticleDated(type: TypedItem.EntryType, label: View, articleTitle: String?, date: Date?) {
        if (type == TypedItem.EntryType.DOWNLOADED) {
            reloadOnResume = true
            val navigator = PressReaderApp.instance.navigator
            val routerFragment = routerFragment
            val fragment = navigator.fragmentFactory.openBundleList(null)
            routerFragment?.replaceFragment(fragment, navigator.getFragmentTag(fragment))
        }
    }

    /**
     * Opens the newspaper for the article and hands it the current presenter as its feed provider.
     */
    override fun onArticleShare(article: Article) {
        pageController.openNewspaper(
            dialogRouter,
            article = article,
            feedProvider = presenter
        )
    }

    override fun onArticleTagClick(article: Article?, tag: String?) {
    }

    /**
     * Opens the article in the main activity's primary fragment, or with null when there is no
     * main activity.
     */
    override fun onArticleRemoved(article: Article) {
        pageController.openArticle(activityAsMain?.primaryFragment, article)
    }

    override fun onHeaderClick() {
    }

    /**
     * Jumps straight to the top when the list is scrolled more than five view heights, and
     * animates otherwise. For example, at height 800 an offset of 4500 exceeds 4000 and jumps,
     * while 3000 scrolls smoothly.
     */
    override fun onNavigateUp() {
        view?.let {
            it.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                if (computeVerticalScrollOffset() > height * 5) {
                    scrollToPosition(0)
                } else {
                    smoothScrollToPosition(0)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching to the container; the fragment system adds the returned view.
        return inflater.inflate(R.layout.fragment_oem_mylibrary, container, false).apply {
            val recyclerView = this.findViewById<RecyclerView>(R.id.recycler_view)

            // By default the app bar and toolbar are hidden, and the list loses its padding and
            // scrolling behaviour, so it fills the screen and ignores the app bar.
            val header0 : AppBarLayout = this.findViewById(R.id.appbar)
            header0.visibility = View.GONE
            val header = this.findViewById<View>(R.id.toolbar)
            header.visibility = View.GONE

            recyclerView.setPadding(0, 0, 0, 0)
            (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = null

           	// On the first partner build the app bar and web view are shown with the collapsing
           	// toolbar hidden. ScrollingViewBehavior is restored so the list lays out below the app
           	// bar.
           	if (PressReaderApp.instance.appConfiguration.appBuild.firstPartnerBuild) {
            	val header0 = this.findViewById<View>(R.id.appbar)
            	header0.visibility = View.VISIBLE
            	val webView = this.findViewById<View>(R.id.my_library_webView)
            	webView.visibility = View.VISIBLE
                val header = this.findViewById<View>(R.id.collapsing_toolbar_layout)
                header.visibility = View.GONE

                (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior()
            }

            // The sticky header reuses the section header holder bound as the bookmarks header,
            // with this fragment receiving its clicks.
            val stickyHeader = this.findViewById<View>(R.id.sticky_header)
            SectionHeaderViewHolder(stickyHeader).apply {
                bindHeader(TypedItem.EntryType.BOOKMARKS, this@MyLibraryFragment)
                setBottomDividerVisible(false)
            }

            // Must be set before setupList, because the adapter and the span lookup read it there.
            showAds = AppUtils.isTablet()
            val bannerHolder = this.findViewById<FrameLayout>(R.id.banner_holder)
            val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
            val actionsView = this.findViewById<ToolbarActionsView>(R.id.toolbar_actions)
            val stickyContainer = this.findViewById<View>(R.id.sticky_container)
            // With reload false, an adapter kept from an earlier view is reused and not rebuilt.
            setupList(false, recyclerView, toolbar, actionsView, stickyContainer, bannerHolder)

            // The ad's size callback gives a height in dp, converted to pixels for the list's top
            // margin; at height 50 and density 2.0 the margin is 100 px, and the banner's own
            // margin is zeroed.
            val topAd = PressReaderApp.instance.adRepository.getAd(Placement.DOWNLOADED, Position.TOPFIXED) as AdUnit.BannerAd?
            if (topAd != null) {
                bannerHolder.addView(
                    advertisementViewBuilder.createAdView(requireActivity(), topAd, { _: Int, height: Int ->
                        recyclerView.setTopMargin((height * AppUtils.density).toInt())
                        bannerHolder.setTopMargin(0)
                    })
                )
            }

            // The bottom banner's height, converted the same way, becomes the list's bottom
            // padding so the last rows can scroll clear of the banner.
            val bottomAd = PressReaderApp.instance.adRepository.getAd(Placement.DOWNLOADED, Position.BOTTOM) as AdUnit.BannerAd?
            if (bottomAd != null) {
                this.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(
                    advertisementViewBuilder.createAdView(requireActivity(), bottomAd, { _: Int, height: Int ->
                        recyclerView.setPadding(
                            recyclerView.paddingStart,
                            recyclerView.paddingTop,
                            recyclerView.paddingEnd,
                            (height * AppUtils.density).toInt()
                        )
                    })
                )
            }

            // Each ArticleHolder event rebinds the matching article row on the main thread.
            viewSubscriptions.add(
                EventBus.instance.listen(
                    ArticleHolder::class.java
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { refreshArticle(it.article) }
                )
            )
            // An article taken out of every collection (CollectionApi's DELETE) leaves the list.
            viewSubscriptions.add(
                EventBus.instance.listen(ArticleIdHolder::class.java).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { adapter?.removeItem(it.articleId) }
            )

        }
    }

    /**
     * Rebuilds the list with a new presenter and adapter; does nothing when the view is gone.
     */
    override fun onRefresh() {
        view?.run {
            setupList(
                reload = true,
                findViewById<RecyclerView>(R.id.recycler_view),
                findViewById<Toolbar>(R.id.toolbar),
                findViewById<ToolbarActionsView>(R.id.toolbar_actions),
                findViewById(R.id.sticky_container),
                findViewById(R.id.banner_holder)
            )
        }
    }

    override fun onSectionSelected(section: HomeFeedSection) {
    }

    override fun onSectionMenu(
        item: IssueClip?,
        anchor: View,
    ) {
    }

    /**
     * clear is used instead of dispose, so both composites can take new subscriptions when the
     * view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        NewspaperOpenHelper.dispose()

        viewSubscriptions.clear()
        subscriptions.clear()
    }

    /**
     * If the app component is null, both lateinit fields stay unset and later use of them throws.
     */
    override fun onAttach(context: Context) {

        AppInitializer.companion.component?.let { appComponent ->
            val component = appComponent as AppComponentImpl
            viewModel = component.myLibraryViewModel()
            advertisementViewBuilder = component.adViewFactory()
        }

        val appConfig = PressReaderApp.instance.appConfiguration
        activity?.let { activity ->
            when {
                // Reports the library to analytics as the "all" collection when bookmarks or
                // favourites are enabled.
                appConfig.featureFlags.bookmarksEnabled || appConfig.featureFlags.favouriteEnabled -> {
                    PressReaderApp.instance.analyticsTracker.showCollectionDetails(activity, Collection.createAll())
                }
                else -> {
                }
            }
        }

        // The parent's onAttach runs only after the report above.
        super.onAttach(context)
    }

    /**
     * Marks the my library button active each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()

        PressReaderApp.instance.navigationBarController.setActiveButton(this, NavigationBarController.ButtonName.MY_LIBRARY)
    }

    /**
     * A reload happens when the timestamp changed or reloadOnResume is set. For example, 5 before
     * and 7 now reloads, while null before and null now with the flag clear keeps the current
     * list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val previousId = lastServiceId
        lastServiceId = androidx.recyclerview.widget.g_2.a()?.timestamp

        // reload fragment if new service is selected
        if ((previousId != lastServiceId) || reloadOnResume) {
            reloadOnResume = false
            with(view) {
                setupList(
                    reload = true,
                    findViewById<RecyclerView>(R.id.recycler_view),
                    findViewById<Toolbar>(R.id.toolbar),
                    findViewById<ToolbarActionsView>(R.id.toolbar_actions),
                    findViewById(R.id.sticky_container),
                    findViewById(R.id.banner_holder)
                )
            }
        }
        // The adapter's image picker is replaced with one built on this view's context.
        adapter?.apply {
            contentProvider = ImagePicker(
                view.context,
                0,
                0
            )
        }

        // The web view may be absent from the layout, so the lookup can return null and loading is
        // skipped.
        val webView = view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)

        if (webView != null) {
        	webView.loadPageContent(NavItem.LIBRARY)
        }
    }

    // Rebinds the row of the given article, or every article row when no article is given
    fun refreshArticle(article: Article?) {
        // With no adapter there is nothing to rebind.
        val adapter = adapter ?: return
        if (article != null) {
            // Linear search by display name through the adapter's articles; index becomes -1 when
            // nothing matches.
            val offset = adapter.articleOffset
            var index = 0
            while (true) {
                if (index >= adapter.dataSource.articles.size) {
                    index = -1
                    break
                }
                if (article.getDisplayName().equals(adapter.dataSource.articles[index].getDisplayName())) {
                    break
                }
                index++
            }
            // The article index is shifted past the header rows. For example, articleOffset 5 and
            // a match at index 2 give position 7. Positions below 1 or not below itemCount are
            // skipped.
            val position = offset + index
            if (1 <= position && position < adapter.itemCount) {
                // A visible holder of the article type is rebound directly. Otherwise the adapter
                // is told the row changed, so it is bound when next shown.
                val holder = view?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(position)
                if (holder is ArticleViewHolder3<*>) {
                    adapter.onBindViewHolder(holder, position)
                    return
                }
                adapter.notifyItemChanged(position)
            }
            return
        }
        // Without an article, every row from articleOffset to the end is marked changed; with
        // itemCount 12 and offset 5, that is 7 rows from position 5.
        val itemCount = adapter.itemCount
        val offset = adapter.articleOffset
        if (itemCount > offset) {
            adapter.notifyItemRangeChanged(offset, adapter.itemCount - adapter.articleOffset)
        }
    }

    fun setupList(
        reload: Boolean,
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        actionsView: ToolbarActionsView,
        stickyContainer: View,
        bannerHolder: View
    ) {
        // Must run before the adapter is rebuilt, since the adapter takes the presenter in its
        // constructor.
        if (reload) presenter = SourceFactory.creator.create() as CachedSource<*>
        actionsView.bindActions(viewModel)

        // The adapter is created on the first call or on reload, using showAds as its full span
        // flag.
        if ((adapter == null) || reload) {
            adapter = MyLibraryAdapter(showAds, presenter, recyclerView.context, this, viewModel)
        }

        // Drops earlier loading and adapter subscriptions before new ones are added, so the same
        // subject is never observed twice.
        subscriptions.clear()
        // Loading state drives ResponseHandler with the actions view and banner holder.
        subscriptions.add(viewModel.loadingSubject.subscribe(ResponseHandler(actionsView, bannerHolder, 6)))
        adapter?.let {
            // The adapter's scroll subject is wired only while an adapter exists, together with
            // the item and count subjects below.
            subscriptions.add(it.scrollSubject.subscribe(MultiCallback(recyclerView, it, this, 2)))

            // Item lists and item counts are delivered on the main thread, because their consumers
            // touch the RecyclerView.
            subscriptions.add(viewModel.itemsSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer2(recyclerView, it, this, 3)))

            subscriptions.add(viewModel.itemCountSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackConsumer(recyclerView, it, this, 2)))
        }

        // The column count comes from an integer resource, read raw into a TypedValue whose data
        // field holds the number.
        val colunmCount = TypedValue()
        recyclerView.getResources().getValue(R.integer.rss_column_count, colunmCount, true)

        // Old decorations are removed so that a reload does not stack them.
        with(AppUtils) { recyclerView.clearItemDecorations() }
        // The previous scroll listener is removed before a new one is added, so a reload keeps
        // a single listener on the list.
        toolbarScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        toolbarScrollListener = ToolbarScrollListener(toolbar, stickyContainer, bannerHolder)
        recyclerView.addOnScrollListener(toolbarScrollListener!!)

        // A new grid layout manager is set on each call, with a span lookup built from showAds,
        // the adapter and the column count.
        recyclerView.setLayoutManager(
            GridLayoutManager(recyclerView.context, colunmCount.data).apply {
                adapter?.let { a ->
                    spanSizeLookup = app.runtime.GridSpanCalculator.createSpanSizeLookup(showAds, a, colunmCount.data)
                }
            }
        )
        // Set after the layout manager, so the adapter binds with the span rules already in place.
        recyclerView.adapter = adapter
    }

    /**
     * Slides the toolbar with vertical scrolling and shows the sticky bookmarks header once the
     * list passes row 2.
     */
    class ToolbarScrollListener(
        val toolbar: Toolbar,
        val stickyHeader: View,
        val toolbarSpacer: View
    ) : RecyclerView.OnScrollListener() {

        /**
         * Running sum of every dy this listener receives; nothing in this class resets it.
         */
        var scrolledDistance = 0
        /**
         * 16 dp in pixels; at density 2.0 this is 32.
         */
        val scrollThreshold = (16 * AppUtils.density).toInt()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledDistance += dy

            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val topVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // True when the first visible row is 2 or later and row 2's top is at or above the
            // list top. If row 2 has no laid-out view, its top counts as 0 and the test passes.
            val hideSticky = (topVisibleItem >= 2) && (layoutManager.findViewByPosition(2)?.top ?: 0 <= 0)

            // When true, the sticky header shows and the spacer is pushed down by the toolbar
            // height; otherwise the header is invisible and the margin is 0.
            stickyHeader.visibility = if (hideSticky) View.VISIBLE else View.INVISIBLE
            if (hideSticky) toolbarSpacer.setTopMargin(
                toolbarSpacer.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height)
            )
            else toolbarSpacer.setTopMargin(0)
            // The toolbar moves only while the sticky header is hidden.
            if (!hideSticky) {
                val toolbarHeight = toolbar.height.toFloat()
                // Scrolling down lifts the toolbar by dy with no lower bound. Scrolling up first
                // clamps it to minus its height, then lowers it toward 0. For example, with height
                // 56, translation -80 and dy -10, it clamps to -56 and then becomes -46.
                if (dy > 0) toolbar.translationY = toolbar.translationY - dy
                else {
                    if (Math.abs(toolbar.translationY) > toolbarHeight) {
                        toolbar.translationY = -toolbarHeight
                    }
                    if (toolbar.translationY < 0.0f) {
                        toolbar.translationY = Math.min(toolbar.translationY - dy, 0.0f)
                    }
                    // The background is chosen only on upward or zero scroll, using the running
                    // total against the threshold.
                    toolbar.setBackgroundResource(
                        if (scrolledDistance < scrollThreshold)
                            R.color.fragment_bg
                        else
                            R.color.toolbar_bg_scrolled
                    )
                }
            }
        }
    }

    /**
     * Adds fixed header rows ahead of the article rows from ArticleAdapter and gives the
     * downloaded and bookmarks headers extra binding.
     */
    class MyLibraryAdapter(
        val fullSpan : Boolean,
        provider: FeedProvider,
        context: Context,
        listener: HomeFeedListener,
        val viewModel: MyLibraryViewModel
    ) : ArticleAdapter(
        provider,
        androidx.activity.k_2.createFeedAdapter(fullSpan),
        listener,
        null,
        ImagePicker(context, 0, 0), ReadingSource.Bookmarks, false, null, null, FooterItem()
    ) {
        /**
         * With no ads, the rows are downloaded, hub and bookmarks, giving articleOffset 3 and
         * bookmarkPosition 2. With both ads these become 5 and 4.
         */
        val articleOffset: Int

        @JvmField val bookmarkPosition : Int

        init {

            // Ads here depend only on the build, not on fullSpan; the first partner build gets no
            // header ads.
            val showAds = !PressReaderApp.instance.appConfiguration.appBuild.firstPartnerBuild

            // The header rows are added in a fixed order: downloaded header, optional top ad, hub,
            // optional inline ad, then the bookmarks header. The offsets below depend on this
            // order.
            items.add(ArticleHeaderItem(TypedItem(TypedItem.EntryType.DOWNLOADED)))

            if (showAds) {
                val topAd = PressReaderApp.instance.adRepository.getAd(Placement.DOWNLOADED, Position.TOP) as AdUnit.BannerAd?
                if (topAd != null) {
                    items.add(ArticleHeaderItem(ContentRefItem(topAd)))
                }
            }

            items.add(ArticleHeaderItem(HubListItem(viewModel)))

            if (showAds) {
                val innerAd = PressReaderApp.instance.adRepository.getAd(Placement.DOWNLOADED, Position.INLINE) as AdUnit.InlineAd?
                if (innerAd != null) {
                    items.add(ArticleHeaderItem(ContentRefItem(innerAd)))
                }
            }

            items.add(ArticleHeaderItem(TypedItem(TypedItem.EntryType.BOOKMARKS)))

            // Index of the first article row, one past the header rows actually added above.
            articleOffset = items.size
            // The bookmarks section header sits one row before the first article.
            bookmarkPosition = items.size - 1

            // Clears the selection, then loads the rows.
            selectedIndex = -1
            refresh()
        }

        /**
         * Always reports that the list cannot expand.
         */
        fun isExpandable(): Boolean {
            return false
        }

        /**
         * The base binding runs first; the two header positions then get their extra state on top
         * of it.
         */
        override fun onBindViewHolder(holder: ArticleViewHolder3<FeedItem>, position: Int) {
            super.onBindViewHolder(holder, position)

            if (position == 0) {
                bindDownloadedHeader(holder)
            }

            if (position == bookmarkPosition) {
                bindBookmarksFooter(holder)
            }
        }

        /**
         * With full span, every item gets span 1; otherwise the base adapter's span rules apply.
         */
        override fun setSpans(result: List<ArticleHeaderItem>): List<ArticleHeaderItem> {
            if (fullSpan) {
                result.forEach { i -> i.setSpan(1) }
                return result
            }
            return super.setSpans(result)
        }

        /**
         * Applies only in non full span mode, and only to a section header holder whose item is
         * the bookmarks header.
         */
        fun bindBookmarksFooter(holder: ArticleViewHolder3<*>) {
            val item = items[bookmarkPosition]?.item
            if ((!fullSpan) &&
                holder is SectionHeaderViewHolder && item is TypedItem && item.type == TypedItem.EntryType.BOOKMARKS) {
                val nextItemIndex = bookmarkPosition + 1
                // With no row after the header, nextItem is null and the divider is hidden.
                val nextItem = if (nextItemIndex < items.size) items[nextItemIndex]?.item else null

                // The divider shows only when an article row follows the header.
                holder.setBottomDividerVisible(nextItem is ArticleItem)
            }
        }

        fun bindDownloadedHeader(holder: ArticleViewHolder3<*>) {
            val item = items[0]?.item

            // Runs only when the first row is the downloaded header bound to a section header
            // holder.
            if (holder is SectionHeaderViewHolder && item is TypedItem && item.type == TypedItem.EntryType.DOWNLOADED) {
                val articles = viewModel.itemsSubject.getValue()
                // The view all label shows only when both subjects have values and the item list
                // is longer than the reported count; with a count of 4 and 6 items it shows. A
                // hidden label is also disabled, so it cannot be tapped.
                val showViewAllButton = (articles != null) && (viewModel.itemCountSubject.getValue() != null)
                        && (articles.size > (viewModel.itemCountSubject.getValue()?.toInt() ?: 2))

                holder.labelView.visibility = if (showViewAllButton) View.VISIBLE else View.GONE
                holder.labelView.isEnabled = showViewAllButton
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
