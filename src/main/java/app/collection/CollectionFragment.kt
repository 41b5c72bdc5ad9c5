/*
 * Shows one collection's articles in a list under a toolbar that slides away on scroll and changes
 * color, and reacts to taps from feed items. onCreateView gets the view-model factory from the app
 * component, builds CollectionViewModel and fills it from the fragment arguments only once, then
 * starts loading newspapers or the title. It binds three LiveData streams to the view lifecycle
 * and sets up the toolbar. Bookmark results and ArticleHolder events from EventBus both go to
 * refreshArticle, which rebinds just the affected row. View references are dropped in
 * onDestroyView, while the view model keeps its state when the view is recreated.
 */
package app.collection

import accounts.ActionRunnable
import accounts.LiveDataObserver
import app.collections2.ArticleAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.k_2
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.issue2.Article
import app.talverex.ReadingSource
import app.article.view.ArticleViewHolder3
import bus.EventBus
import articles.events.HomeFeedListener
import app.catalog.CatalogFilters
import app.catalog.Newspaper
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.connection.Resource
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.discussion.CollectionList
import app.discussion.Comment
import app.discussion.IssueClip
import app.display.AppUtils
import app.event.ArticleHolder
import app.reading.fragments.BaseController
import app.books.ResponseHandler
import homefeed.BookmarksFeedProvider
import homefeed.FeedProvider
import app.issue.IssueOpener
import app.issue.NewspaperOpenHelper
import app.articles.ArticleHeaderItem
import app.navigation.NavigationBarController
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import io.reactivex.android.schedulers.AndroidSchedulers
import app.di3.PressReaderApp
import app.reading.article.ImagePicker
import kotlin.text.substringAfterLast
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.observers.CallbackCompletableObserver
import app.ui2.installInsetsListener
import app.bookmarks.addBookmark
import app.bookmarks.canBookmark
import reading.viewmodel.CollectionViewModel

/**
 * Implements HomeFeedListener itself, so it can be passed as the listener to TopNewsAdapter. Most
 * callbacks below are empty.
 */
open class CollectionFragment : BaseController(), HomeFeedListener {

    /**
     * The flag is stored and also passed through k_2.createFeedAdapter to the base adapter; setSpans reads it
     * again to force one column per item.
     */
    class TopNewsAdapter(val showOnlyTopNews: Boolean, listener: HomeFeedListener, provider: FeedProvider, spansProvider: ImagePicker?): ArticleAdapter(provider, k_2.createFeedAdapter(showOnlyTopNews), listener, null, spansProvider, ReadingSource.TopNews, false, null, null, null) {
        /**
         * With showOnlyTopNews, every header gets spanSize 1 and the same list is returned,
         * changed in place. Otherwise the base class decides the spans.
         */
        override fun setSpans(result: List<ArticleHeaderItem>): List<ArticleHeaderItem> {
            if (showOnlyTopNews) {
                result.forEach {
                    it.spanSize = 1
                }

                return result
            }

            return super.setSpans(result)
        }

        /**
         * Kotlin runs this after the superclass constructor, so refresh() is called on a base
         * adapter that is already built.
         */
        init {
            selectedIndex = -1
            refresh()
        }
    }

    /**
     * Moves the toolbar by each scroll delta and blends its background between two colors by how
     * far the list is scrolled.
     */
    class ToolbarScrollListener(val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The toolbar is pushed up by at most its own height.
            val maxHidePx = toolbar.height.toFloat()
            // Slide the toolbar out while scrolling down, back in while scrolling up
            if (dy > 0) {
                // Nothing clamps the move while scrolling down, so the offset can pass minus the
                // height. The next upward scroll trims it: with height 100, offset -80 and dy 50
                // the offset becomes -130, and then dy -20 clamps it to -100 before moving it to
                // -80.
                toolbar.translationY -= dy
            } else {
                if (Math.abs(toolbar.translationY) > maxHidePx) {
                    toolbar.translationY = -maxHidePx
                }
                if (toolbar.translationY < 0) {
                    // dy is negative here, so subtracting it moves the toolbar down. The cap at 0
                    // stops it at its resting place: offset -30 with dy -50 gives min(20, 0) = 0.
                    toolbar.translationY = Math.min(toolbar.translationY - dy, 0f)
                }
            }

            // While adapter updates are pending, the scroll fraction is not read and 0 is used,
            // which gives the unscrolled color.
            val alpha = if (!recyclerView.hasPendingAdapterUpdates()) with(AppUtils) { recyclerView.getTopScrollFraction(toolbar.height) }
            else 0f

            val context = recyclerView.context
            val fromBgColor = ContextCompat.getColor(context, R.color.toolbar_bg)
            val toBgColor = ContextCompat.getColor(context, R.color.toolbar_bg_scrolled)
            // Blends ARGB per channel: 0 gives toolbar_bg, 1 gives toolbar_bg_scrolled, and 0.5
            // gives the midpoint of each channel.
            val color = ArgbEvaluatorCompat.getInstance().evaluate(alpha, fromBgColor, toBgColor)
            toolbar.setBackgroundColor(color)

        }
    }


    /**
     * Opens the chosen title with the cache and offline flags set; NewspaperOpenHelper either
     * opens it or downloads it.
     */
    final override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
        val options = IssueOpener.OpenOptions(newspaperInfo).apply {
            isFromCache = true
            isOffline = true
        }
        NewspaperOpenHelper.openOrDownload(activityAsBase, options, null)
    }



    final override fun onArticleMenu(article: Article, view: View?) {
        val service = PressReaderApp.getInstance().router.defaultService
        // A missing service or one that cannot keep bookmarks sends the user to the issue list
        // instead.
        if (service != null && canBookmark(service)) {
            // The trailing lambda rebinds this article's row. Completion is observed on the main
            // thread and handed to ResponseHandler and ActionRunnable.
            addBookmark(service, article) {
                refreshArticle(article)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(CallbackCompletableObserver(ResponseHandler(this, article, 4), ActionRunnable(this, article, 2)))

        } else {
            pageController.openIssueList(activityAsMain?.primaryFragment, false, false, null)
        }
    }
    final override fun onArticleClick(article: Article) {

    }
    /**
     * onCreateView assigns this only when AppInitializer has a component. If nothing else has set
     * it, reading it there throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    final override fun onArticleShare(article: Article) {
        pageController.openNewspaper(activityAsMain?.primaryFragment, article = article, feedProvider = pageSource)
    }

    final override fun onArticleRemoved(article: Article) {
                pageController.openArticle(activityAsMain?.primaryFragment, article)
    }
    final override fun onArticleBookmark(article: Article?) {

    }
    final override fun onArticleAction(article: Article?, comment: Comment?) {

    }
    final override fun onLoadingChanged(isLoading: Boolean) {

    }

    final override fun onRefresh() {
        pageController.openLogin(activityAsMain?.primaryFragment)
    }
    final override fun onHeaderClick() {

    }
    final override fun onSectionMenu(clip: IssueClip?, anchor: View) {

    }
    final override fun onSectionSelected(section: HomeFeedSection) {

    }
    final override fun onArticleTagClick(article: Article?, tag: String?) {

    }
    final override fun onMoreClick() {

    }
    /**
     * The menu button shows only for a successful, non-empty collection list. Loading, error and
     * empty results hide it.
     */
    open fun updateMenuVisibility(collectionsResource: Resource<CollectionList>) {
        toolbar?.findViewById<ImageView>(R.id.collection_menu)?.run {
            visibility = if (collectionsResource is Resource.Success && collectionsResource.data.isNotEmpty()) {
                View.VISIBLE
            }
            else View.GONE
        }
    }

    /**
     * Puts the current item state's id, list and label into the arguments, handles the
     * "collections" result, then opens the editor through pageController.
     */
    open fun showCollectionsDialog(view: View) {
        val arguments = Bundle()
        // With no item value or no data, the arguments stay empty but the editor still opens.
        viewModel.itemState.value?.run {
            data?.let {
                arguments.putString("COLLECTIONS_CID", viewModel.itemId)
                arguments.putParcelableArrayList("COLLECTIONS", it)
                arguments.putString("COLLECTIONS_PROFILE_ID", it.label)
            }
        }
        dialogRouter?.let {
            k_2.M(it, "collections") { _: String, result: Bundle ->
                val cid = result.getString("COLLECTIONS_CID")
                val collection = result.getParcelable<Collection>("SELECTED_COLLECTION")
                val collectionProfile = result.getString("SELECTED_COLLECTION_PROFILE_ID")
                // A result opens a collection only when both the collection and its profile id
                // came back.
                if (collection != null && collectionProfile != null) {
                    pageController.openCollection(dialogRouter, cid, collection, collectionProfile)
                }
            }
        }
        pageController.showPersonalInfoEditor(dialogRouter, arguments)
    }

    @JvmField var loadingStatusView: LoadingStatusView? = null


    @JvmField var toolbar: Toolbar? = null

    @JvmField var recyclerView: RecyclerView? = null

    /**
     * This row is rebound by refreshArticle; while it is null, refreshArticle does nothing.
     */
    @JvmField var adapter: TopNewsAdapter? = null

    @JvmField var pageSource: BookmarksFeedProvider? = null

    /**
     * A null article marks every row changed; a given article refreshes only its own row.
     */
    fun refreshArticle(article: Article?) {
        val a = adapter
        if (a != null) {
            if (article != null) {
                val pos = a.positionOf(article)
                // An article not found at a valid position is skipped.
                if (pos >= 0 && pos < a.itemCount) {
                    val vh = recyclerView?.findViewHolderForAdapterPosition(pos)
                    // A visible holder of this type is rebound in place. Other cases, such as an
                    // off-screen row, go through notifyItemChanged.
                    if (vh is ArticleViewHolder3<*>) {
                        a.onBindViewHolder(vh, pos)

                    } else {
                        a.notifyItemChanged(pos)
                    }
                }
            } else if (a.itemCount > 0) {
                a.notifyItemRangeChanged(0, a.itemCount)
            }
        }
    }




        final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppInitializer.companion.component?.let {
            viewModelProvider = (it as AppComponentImpl).factoryProvider.get()
        }
            val view = inflater.inflate(R.layout.fragment_collection, container, false)

            // The store belongs to the fragment, not to its view, so the view model outlives view
            // recreation. This is why the setup below checks viewModel.collection first.
            viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(CollectionViewModel::class.java)
        args.run {
            var collection: Collection? = getParcelable("COLLECTION")
            // Without a COLLECTION argument, a default collection with id "latest-news" is used.
            if (collection == null) {
                 collection = Collection()
                collection.collectionId = "latest-news"
            }
            val collectionProfileId = getString("COLLECTION_PROFILE_ID")
            val coll = getString("CID")
            // The view model is filled only on first creation, so a recreated view keeps the
            // existing state and does not restart the loads.
            if (viewModel.collection == null) {

                viewModel.collection = collection
                viewModel.itemId = coll
                // When the feature flag is off and a CID was passed, newspapers for that CID are
                // requested. readingState is set to Loading before the request starts.
                if (!viewModel.isFeatureEnabled() && coll != null) {
                    val filters = CatalogFilters.createAllFilter()
                    filters.cid = viewModel.itemId
                    viewModel.readingState.setValue(Resource.Loading(null, 3))
                    val observer = ConsumerSingleObserver({ newspapers: List<Newspaper> -> viewModel.setNewspapers(newspapers) }
                    ) { throwable: Throwable -> viewModel.setError(throwable) }
                    viewModel.lazyService.value.observeNewspapers(filters)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer)
                    // Added to the view model's disposables so it is disposed together with the
                    // view model's other subscriptions.
                    viewModel.disposables.add(observer)
                }
                // A non-empty profile id becomes the title directly. Otherwise a CID triggers a
                // publication fetch, and with neither the title state is left unchanged.
                if (!collectionProfileId.isNullOrEmpty()) {
                    viewModel.titleState.setValue(Resource.Success(collectionProfileId, false))
                } else if (coll != null) {
                    viewModel.fetchPublication()
                }

            }
        }


        // Bound to viewLifecycleOwner, so observers detach with the view and are not added twice
        // when it is recreated.
        viewModel.titleState.observe(viewLifecycleOwner, ObserverDispatcher2(this, 1))
        viewModel.itemState.observe(viewLifecycleOwner, ObserverDispatcher(this, 2))
        viewModel.readingState.observe(viewLifecycleOwner, LiveDataObserver(this, 3))

        toolbar = view.findViewById(R.id.collection_toolbar)
        loadingStatusView = view.findViewById(R.id.collection_loading_status_view)
        recyclerView = view.findViewById(R.id.collection_recycler_view)
            toolbar?.let { toolbar ->
                toolbar.findViewById<TextView>(R.id.toolbar_title).run {
                    // Shows only the text after the last '/': "news/world" shows "world", and a
                    // name without '/' is shown whole.
                    text = viewModel.collection?.displayName?.substringAfterLast('/')
                    // The feature flag swaps between showing the title text and showing the logo.
                    visibility = if (viewModel.isFeatureEnabled()) View.GONE else View.VISIBLE
                }
                toolbar.findViewById<ImageView>(R.id.collection_logo).visibility = if (viewModel.isFeatureEnabled()) View.VISIBLE else View.GONE
                toolbar.findViewById<View>(R.id.collection_back).setOnClickListener { activity?.onBackPressed() }
            }

        // The retry button on the loading view fetches the publication again.
        loadingStatusView?.button?.setOnClickListener {
            viewModel.fetchPublication()
        }
        toolbar?.findViewById<ImageView>(R.id.collection_menu)?.setOnClickListener {
            showCollectionsDialog(it)
        }
            val root = view.findViewById<View>(R.id.root)
            installInsetsListener(root)

            // Any ArticleHolder event, delivered on the main thread, rebinds that article's row.
            subscription.add(
                EventBus.getInstance()
                    .ofType(ArticleHolder::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { articleHolder ->
                        refreshArticle(articleHolder.article)
                    })


            return view
        }

    lateinit var viewModel: CollectionViewModel


    @JvmField val settings = PressReaderApp.getInstance().appConfiguration
    /**
     * Clears the view references so the destroyed view tree is not held. adapter and pageSource
     * are kept.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        NewspaperOpenHelper.dispose()

        toolbar = null
        loadingStatusView = null
        recyclerView = null
    }
    /**
     * Read once, when the fragment is constructed.
     */
    @JvmField var useLegacyLayout = AppUtils.isLargeScreen()
    final override fun onNavigateUp() {
        recyclerView?.let {
            if (it.verticalScrollbarPosition > it.height * 5) {
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    companion object { @JvmField val companion = this }

    final override fun onResume() {
        super.onResume()
        // Marks HOME as the active navigation button each time the fragment resumes.
        PressReaderApp.getInstance().navigationBarController.setActiveButton(this, NavigationBarController.ButtonName.HOME)

    }


}
