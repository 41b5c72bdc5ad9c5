/*
 * Shows article search results in a dark-themed grid list with a loading-status view, and routes
 * article and section events from the list to the app navigator or a menu presenter. The
 * constructor inflates the layout and finds both child views. bind must then run to build the
 * adapter, grid layout, observers and presenter, and it stores a cleanup closure in onClear. On
 * detach the view recycles visible holders, saves the scroll state in the view model's
 * pendingFeedItems, and runs and drops onClear. The view model, lifecycle owner and see-all
 * consumer are held only through weak references, so each use goes through get() and is skipped
 * once they are collected.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.talverex.TalveRexPresenter
import app.catalog.ui.ArticleSearchDataSource
import app.catalog.ui.BooksFragment
import app.catalog.ui.ResultsConsumer
import app.decoration.FeedItemDecoration
import app.discussion.Comment
import app.discussion.IssueClip
import app.display.AppUtils
import app.di3.PressReaderApp
import app.feed2.FeedItem
import app.feed2.TypedItem
import app.filter2.SearchViewModel2
import app.issue.NewspaperOpenHelper
import app.issue2.Article
import app.navigation.FragmentHost
import app.publications2.SearchResultsArticlesListener
import app.observers.ObserverDispatcher2
import app.publications2.SearchResultsScrollListener
import app.reading.article.ImagePicker
import app.resources.TranslationLanguages
import app.article.view.ArticleViewHolder3
import articles.events.ArticleOptionsListener
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.ledevoirandroid.R
import homefeed.MonitorFeed
import app.monitor.Monitor

import java.lang.ref.WeakReference
import java.util.Date

/**
 * Implements ArticleOptionsListener so the adapter and the presenter's listener can call back into
 * it; several of the callbacks below are empty.
 */
class SearchResultsArticlesView: FrameLayout, ArticleOptionsListener {
    /**
     * The host is cast to Context, so it must be one. The weak references start empty, so get()
     * returns null until bind runs.
     */
    constructor(activity: FragmentHost) : super(wrapWithDarkTheme(activity as Context)) {
        this.activity = activity
        lifecycleOwnerRef = WeakReference(null)
        viewModelRef = WeakReference(null)
        seeAllListenerRef = WeakReference(null)

        // Inflating with this as root attaches the layout to the frame, so the findViewById calls
        // search the frame's children.
        val view = LayoutInflater.from(wrapWithDarkTheme(context))
            .inflate(R.layout.search_results_articles_view, this)

        view?.let {
            loadingStatusView = it.findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = it.findViewById(R.id.search_results_articles_items_view)
        }

        // Lets children draw into the padding area instead of being clipped at it.
        clipToPadding = false
    }

    /**
     * Fixed list entry with a null key, its identity hash as item id and a fixed view type number;
     * the other nested item classes follow the same pattern with their own view types.
     */
    class DividerItem : FeedItem {
        override fun getKey(): String? = null
        override fun getItemId(): Long = hashCode().toLong()

        override fun getViewType(): Int = 19
    }

    /**
     * The key is "articlesTabtrue" in all-results mode and "articlesTabfalse" otherwise, so the
     * two modes keep separate scroll positions.
     */
    private val viewStateKey: String
        get() = "articlesTab$showingAllResults"

    /**
     * Maps the entry type to a search section and delivers it to the see-all consumer. Other entry
     * types do nothing, and so does a consumer that has already been collected.
     */
    override fun onArticleDated(entryType: TypedItem.EntryType, view: View, query: String?, date: Date?) {
        seeAllListenerRef.get()?.let {
            when (entryType) {
                TypedItem.EntryType.SEARCH_PUBLICATIONS -> {
                    it.deliver(BooksFragment.SearchSection.Publications)
                }
                TypedItem.EntryType.SEARCH_STORIES -> {
                    it.deliver(BooksFragment.SearchSection.Articles)
                }
                TypedItem.EntryType.SEARCH_INTERESTS -> {
                    it.deliver(BooksFragment.SearchSection.Interests)
                }
                TypedItem.EntryType.SEARCH_BOOKS -> {
                    it.deliver(BooksFragment.SearchSection.Books)
                }
                else -> {
                }
            }
        }
    }

    class HeaderItem : FeedItem {
        override fun getKey(): String? = null
        override fun getItemId(): Long = hashCode().toLong()

        override fun getViewType(): Int = 27

    }

    class FooterItem : FeedItem {
        override fun getKey(): String? = null
        override fun getItemId(): Long = hashCode().toLong()

        override fun getViewType(): Int = 22
    }

    class LoadingItem : FeedItem {
        override fun getKey(): String? = null
        override fun getItemId(): Long = hashCode().toLong()

        override fun getViewType(): Int = 21
    }

    class EmptyItem : FeedItem {
        override fun getKey(): String? = null
        override fun getItemId(): Long = hashCode().toLong()

        override fun getViewType(): Int = 20
    }

    /**
     * The companion is needed so wrapWithDarkTheme can be called in the constructor's super call,
     * before the instance exists.
     */
    companion object ThemeHelper {
        fun wrapWithDarkTheme(context: Context): ContextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_Pressreader_DarkHomefeed)
    }

    private val activity: FragmentHost
    var adapter: SearchResultsArticlesAdapter? = null

    /**
     * When set, bookmark and section navigation start from this fragment instead of the host's
     * primary fragment.
     */
    var currentRouterFragment: RouterFragment? = null

    var viewModelRef: WeakReference<SearchViewModel2>
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>
    private var seeAllListenerRef: WeakReference<ResultsConsumer>

    /**
     * Cleanup built by bind. It closes over the observers bind registered, so only this closure
     * can remove them.
     */
    var onClear: (() -> Unit)? = null

    private var actionHelper: TalveRexPresenter? = null

    /**
     * Should be set before bind, because its value goes to the adapter, picks the observed
     * LiveData and forms the state key.
     */
    var showingAllResults = false

    lateinit var loadingStatusView: SearchResultsAllStatusView
    private lateinit var itemsRecycler: RecyclerView

    fun bind (
        lifecycleOwner: LifecycleOwner,
        viewModel: SearchViewModel2,
        searchPagerSeeAllListener: ResultsConsumer
    ) {
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        seeAllListenerRef = WeakReference(searchPagerSeeAllListener)

        // The adapter gets this view as its listener and the current showingAllResults. The
        // registered data observer gets the recycler and this view.
        adapter = SearchResultsArticlesAdapter(
            ImagePicker(wrapWithDarkTheme(context), 0, 0),
            this,
            viewModel,
            lifecycleOwner,
            showingAllResults
        ).also {
            it.registerAdapterDataObserver(
                SearchResultsScrollListener(itemsRecycler, this)
            )
        }

        val isTablet = AppUtils.isLargeScreen()
        val tempValue = TypedValue()
        // Reads the column-count resource into tempValue; resolveRefs true follows references, so
        // data holds the integer.
        context.resources.getValue(R.integer.rss_column_count, tempValue, true)

        // Only the decoration gets 1 on phones; the grid always uses the resource value. For
        // example, with a resource of 3, a phone gets a one-column decoration on a 3-span grid,
        // and the span-size lookup decides how many spans each item takes.
        val spanCount = if (isTablet) tempValue.data else 1

        for (i in 0 until itemsRecycler.itemDecorationCount) {
            itemsRecycler.removeItemDecorationAt(i)
        }


        itemsRecycler.addItemDecoration(FeedItemDecoration(spanCount))
        val layoutManager = GridLayoutManager(context, tempValue.data)
        adapter?.let {
            layoutManager.spanSizeLookup = app.runtime.GridSpanCalculator.createSpanSizeLookup(isTablet, it, tempValue.data)
        }

        itemsRecycler.layoutManager = layoutManager

        // restore scroll state
        // when we will return to the screen
        val layoutManagerState = viewModelRef.get()?.pendingFeedItems?.get(viewStateKey) as Parcelable?
        layoutManager.onRestoreInstanceState(layoutManagerState)

        val scrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical movement counts. Each such scroll step posts showingAllResults to
                // hasFeedSearch.
                if (dy != 0) {
                    viewModelRef.get()?.hasFeedSearch?.postValue(showingAllResults)
                }
            }

        }

        itemsRecycler.addOnScrollListener(scrollListener)
        adapter?.apply {
            // the scroll listener is detached while the list jumps back to the top
            afterUpdate = {
                itemsRecycler.removeOnScrollListener(scrollListener)

                if (layoutManager.isAttachedToWindow) {
                    // The jump is skipped while the layout manager is not attached to a window.
                    itemsRecycler.scrollToPosition(0)
                }

                itemsRecycler.addOnScrollListener(scrollListener)
            }
        }

        itemsRecycler.adapter = adapter


        // Null sections are ignored. Others take the same onSectionSelected path as the list
        // callbacks.
        val homeFeedSectionObserver = Observer<HomeFeedSection?> { section ->
            section?.let { onSectionSelected(it) }
        }

        viewModel.openFeedSection.observe(lifecycleOwner, homeFeedSectionObserver)

        // A single dispatcher instance is kept so that onClear can remove exactly the observer
        // added here.
        val resultsObserver = ObserverDispatcher2(this, 10)


        // showingAllResults picks which LiveData feeds the status view. onClear must remove the
        // observer from that same source, so the flag should not change between bind and detach.
        if (showingAllResults) {

            viewModel.feedSearchResultState.observe(lifecycleOwner, resultsObserver)
        } else {
            viewModel.articlesSearchResultState.observe(lifecycleOwner, resultsObserver)
        }


        // The presenter serves the menu, comment and article-menu callbacks below, and onClear
        // releases it.
        actionHelper = TalveRexPresenter(context).also {
            it.service = androidx.recyclerview.widget.g_2.a()
            it.listener = SearchResultsArticlesListener(this)
        }

        loadingStatusView.button.setOnClickListener {
        }

        // Runs from onDetachedFromWindow. If the view model has already been collected, the
        // observer removals are skipped, but the presenter is still released.
        onClear = {
            NewspaperOpenHelper.dispose()
            actionHelper?.release()
            viewModelRef.get()?.openFeedSection?.removeObserver(homeFeedSectionObserver)
            if (showingAllResults) {
                viewModelRef.get()?.feedSearchResultState?.removeObserver(resultsObserver)
            } else {
                viewModelRef.get()?.articlesSearchResultState?.removeObserver(resultsObserver)
            }
        }

    }

    override fun onArticleBookmark(article: Article?) {
        // Falls back to the host's primary fragment when no router fragment is set.
        PressReaderApp.instance.navigator.openArticle(currentRouterFragment ?: activity.primaryFragment, article)
    }

    override fun onSectionSelected(section: HomeFeedSection) {
        when (section.type) {
            7 -> {
                // Expects an id with at least two "_"-separated parts, the second one numeric; for
                // example, "x_42" gives 42. An id with fewer parts throws an index error, and a
                // non-numeric part throws NumberFormatException. Type values other than these two
                // do nothing.
                val interest = section.sectionId.split("_".toRegex()).toTypedArray()[1].toLong()
                val source = Monitor(interest, section.title)
                MonitorFeed(androidx.recyclerview.widget.g_2.a(), source)
            }
            6 -> {
                PressReaderApp.instance.navigator.openHomeFeedSection(currentRouterFragment ?: activity.primaryFragment, section)
            }
        }
    }

    override fun onArticleRemoved(article: Article) {
        // Unlike the bookmark path, this always starts from the primary fragment and ignores
        // currentRouterFragment.
        PressReaderApp.instance.navigator.openArticleFragment(activity.primaryFragment, article)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Passes each visible child's holder to the adapter's recycle hook. The cast throws
        // ClassCastException if any child holder is not an ArticleViewHolder3.
        adapter?.let {
            for (i in 0 until itemsRecycler.childCount) {
                val holder = itemsRecycler.getChildViewHolder(itemsRecycler.getChildAt(i))
                it.onViewRecycled(holder as ArticleViewHolder3<*>)
            }
        }

        // Stores the scroll state under viewStateKey for the restore in bind. Nothing is saved if
        // the view model is gone.
        viewModelRef.get()?.pendingFeedItems?.apply {
            put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }

        // Clearing onClear makes a second detach without a new bind skip the cleanup instead of
        // removing the observers again.
        onClear?.invoke()
        onClear = null
    }

    override fun onRefresh() {
        // Opens the issue list from the primary fragment with both flags false and no extra
        // argument.
        PressReaderApp.instance.navigator.openIssueList(this.activity.primaryFragment, false, false, null)
    }

    override fun onNewspaperSelected(info: NewspaperInfo) {

    }

    override fun onArticleClick(article: Article) {
    }

    override fun onArticleOptions(entryType: TypedItem.EntryType?, view: View) {

    }

    override fun onArticleAction(article: Article?, action: Comment?) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onArticleMenu(article: Article, view: View?) {
        // Delegates to the presenter created in bind. Before bind, actionHelper is null and
        // nothing happens; the same holds for the comment and section menus below.
        actionHelper?.showMenu(article, 0, 0, view, true)
    }

    override fun onArticleShare(article: Article) {
        article
            .apply {
                // Opens the article in the reader with no translation language.
                openArticleInReader(this, null)
            }
    }

    override fun onMoreClick() {
    }

    override fun onArticleTagClick(article: Article?, targetId: String?) {
        actionHelper?.showComments(article, targetId, false)
    }

    override fun onHeaderClick() {
    }

    override fun onSectionMenu(section: IssueClip?, anchor: View) {
        actionHelper?.showArticleMenu(section, anchor)
    }

    /**
     * The reader gets a data source built from the same weak references, so it can read results
     * from the view model while that view model lives. The click is then recorded with the current
     * mode.
     */
    fun openArticleInReader (article: Article?, language: TranslationLanguages.Language?) {
        PressReaderApp.instance.navigator.openNewspaper(
            activity.primaryFragment,
            language,
            article = article,
            feedProvider = ArticleSearchDataSource(androidx.recyclerview.widget.g_2.a(), lifecycleOwnerRef, viewModelRef)
        )
        PressReaderApp.instance.analyticsTracker.trackSearchArticleClick(showingAllResults)
    }

}
