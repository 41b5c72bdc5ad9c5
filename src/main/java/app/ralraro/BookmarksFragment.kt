/*
 * Shows the user's bookmarked articles as a list, or as a grid on large screens, and keeps the
 * toolbar, section label and empty placeholder in step with what the list holds. onViewCreated
 * must run first, because it assigns the lateinit views that every later method touches. It also
 * subscribes to four bus event types on the main thread and, when a "profile" argument and a
 * service are present, binds the "all" collection. bindCollection and updateCollection each build
 * a BookmarksFeedProvider, wrap it in a fresh ArticleAdapter and install it. That adapter's first
 * load calls updateEmptyState, which scans item view types to decide which views to show.
 */
package app.ralraro

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.g_2
import com.appboy.ui.inappmessage.d_2 as ClickDispatcher
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.android.schedulers.AndroidSchedulers
import app.talverex.ReadingSource
import bus.EventBus as RxBus
import app.callbacks.ActionDispatcher
import app.collections2.ArticleAdapter
import app.article.view.BookmarksAdapter
import app.article.view.PhoneFeedAdapter
import app.dispatch.EventDispatcher
import app.decoration.ArticleDividerDecoration
import app.display.AppUtils
import app.di4.AppComponent
import app.event.ArticleHolder
import app.event.ArticleIdHolder
import app.events.DispatchingConsumer
import app.runtime.GridSpanCalculator
import app.observers.ActionClickListener
import app.presenter.ActivityCallback
import app.vote.PageCollectionFilter
import app.vote.PageSetHolder
import homefeed.BookmarksFeedProvider
import homefeed.FeedProvider

/**
 * A FlowFragment over bookmarks that newInstance builds with its arguments, and that is switched
 * between collections by bindCollection and updateCollection.
 */
class BookmarksFragment : FlowFragment() {

    lateinit var bookmarksSection: TextView
    lateinit var toolbarSearch: ImageView
    lateinit var toolbarTitle: TextView
    lateinit var categoryHeaderHolder: View
    lateinit var toolbarToc: ImageView
    /**
     * Returned by getState and passed into every adapter createAdapter builds.
     */
    var sectionType: ReadingSource = ReadingSource.Bookmarks

    override fun getState(): ReadingSource = sectionType

    /**
     * Read once when the fragment is constructed; createAdapter checks the screen size again on
     * each call.
     */
    private val useNewLayout = AppUtils.isLargeScreen()

    /**
     * Unlike updateCollection, this sets the title only on large screens, and it always shows
     * homeIcon because it never changes its visibility.
     */
    fun bindCollection(service: Service?, profile: String?, list: List<Collection>, collection: Collection) {

        homeIcon.setOnClickListener(ProfileClickListener(this, service, profile, collection))

        val dataProvider = BookmarksFeedProvider(service, profile, collection)
        // Each call replaces the adapter, so the previous list contents are dropped.
        adapter = createAdapter(dataProvider)
        recyclerView?.adapter = adapter

        if (useNewLayout) {
            setupGridLayout()
            // With id "all" the title is the plain bookmarks string with no padding and the
            // section label is shown; any other id shows the collection's name and hides the
            // label.
            if (collection.collectionId == "all") {
                toolbarTitle.text = homeIcon.resources.getString(R.string.bookmarks)
                toolbarTitle.setPadding(0, 0, 0, 0)
                bookmarksSection.text = homeIcon.resources.getString(R.string.bookmarks_view_all_bookmarks)
                bookmarksSection.visibility = View.VISIBLE
            } else {
                toolbarTitle.text = collection.displayName
                // 38 dp converted to pixels, for example density 2.0 gives 76 px of left padding.
                toolbarTitle.setPadding((38 * AppUtils.density).toInt(), 0, 0, 0)
                bookmarksSection.visibility = View.GONE
            }
        }

        // The section label and the TOC button share one listener instance.
        val listener = ActionClickListener(this, service, profile, 2)
        bookmarksSection.setOnClickListener(listener)
        toolbarToc.setOnClickListener(listener)
    }

    /**
     * True when the set contains the collection's id, or when the collection is the "all" one and
     * the set is not empty. For example, {"a"} makes the "all" collection visible, while an empty
     * set makes every collection invisible.
     */
    private fun isCollectionVisible(collection: Collection?, visibleIds: Set<String?>): Boolean {
        return collection != null && (visibleIds.contains(collection.collectionId)
                || !visibleIds.isEmpty() && collection.isAll
                )
    }

    /**
     * Accepts a null collection; the provider receives the null as is.
     */
    fun updateCollection(service: Service?, profile: String?, collection: Collection?) {
        val dataProvider = BookmarksFeedProvider(service, profile, collection)
        adapter = createAdapter(dataProvider)
        recyclerView?.adapter = adapter

        if (useNewLayout) {
            setupGridLayout()
            if (collection?.collectionId == "all") {
                toolbarTitle.text = homeIcon.resources.getString(R.string.bookmarks)
                toolbarTitle.setPadding(0, 0, 0, 0)
                bookmarksSection.text = homeIcon.resources.getString(R.string.bookmarks_view_all_bookmarks)
                bookmarksSection.visibility = View.VISIBLE
            } else {
                toolbarTitle.text = collection?.displayName ?: ""
                toolbarTitle.setPadding((38 * AppUtils.density).toInt(), 0, 0, 0)
                bookmarksSection.visibility = View.GONE
            }
        } else {
            // On phones the bookmarks string is used for a null collection, an empty id or "all",
            // and the collection name otherwise.
            val title =
                if (collection == null || TextUtils.isEmpty(collection.collectionId) || collection.collectionId == "all") {
                    homeIcon.resources.getString(R.string.bookmarks)
                } else {
                    collection.displayName
                }
            setTitleText(title)
        }

        // The home icon is hidden for a null collection or the "all" one.
        homeIcon.visibility = if (collection == null || collection.isAll) View.GONE else View.VISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponent.ComponentHolder.INSTANCE.component
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each !! throws if the inflated layout lacks that id.
        bookmarksSection = view.findViewById<TextView>(R.id.tv_bookmark_section)!!
        toolbarSearch = view.findViewById<ImageView>(R.id.search)!!.apply {
            setOnClickListener(ClickDispatcher(this@BookmarksFragment, 8))
        }
        toolbarTitle = view.findViewById<TextView>(R.id.tv_title)!!
        categoryHeaderHolder = view.findViewById<View>(R.id.category_header_holder)!!
        // Reads the keys that newInstance writes into the arguments.
        val hasBackNavigation = this.args.getBoolean("hasBackNavigation")
        homeIcon.visibility = if (hasBackNavigation) View.VISIBLE else View.GONE
        // Looked up in the toolbar rather than in the fragment's root view.
        toolbarToc = toolbar.findViewById<ImageView>(R.id.toolbar_menu_toc)!!

        if (useNewLayout) {
            val collapsingToolbarLayout: CollapsingToolbarLayout =
                view.findViewById(R.id.article_flow_collapsing_toolbar_layout)!!
            // These params take the scroll flags below, so on large screens the collapsing toolbar
            // does not scroll with the content.
            val params = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
            // The title is cleared here because toolbarTitle carries it on large screens.
            setTitleText(null)

            // [GONE] scroll_flags
            params.scrollFlags = 0

            menuNav.visibility = View.VISIBLE

            categoryHeaderHolder.visibility = View.VISIBLE

            val dividerDecoration = ArticleDividerDecoration(view.context)
            recyclerView?.addItemDecoration(dividerDecoration)

            // Removing both scrims means no colour is drawn over the toolbar or the status bar
            // when it collapses.
            collapsingToolbarLayout.contentScrim = null
            collapsingToolbarLayout.statusBarScrim = null
            toolbarSearch.visibility = View.VISIBLE
            bookmarksSection.visibility = View.VISIBLE

        } else {
            setTitleText(homeIcon.resources.getString(R.string.bookmarks))
            toolbarSearch.visibility = View.VISIBLE
            bookmarksSection.visibility = View.GONE
            menuNav.visibility = View.VISIBLE
            toolbarToc.visibility = View.VISIBLE

        }

        // The cast assumes the spinner sits in a LinearLayout, and a different parent would throw
        // ClassCastException.
        spinner.layoutParams = (spinner.layoutParams as LinearLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
        }

        recyclerView?.apply {
            // Margins are zeroed only when the list's params support them, and requestLayout
            // applies the change.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                requestLayout()
            }
        }

        searchView.visibility = View.GONE

        // Every subscription joins subscription so they can all be disposed together, and
        // observeOn moves delivery to the main thread before it reaches the view-touching
        // handlers.
        subscription.add(RxBus.getObservable(ArticleIdHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DispatchingConsumer(this, 12)))
        subscription.add(RxBus.getObservable(ArticleHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActionDispatcher(this, 14)))
        subscription.add(RxBus.getObservable(PageCollectionFilter::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EventDispatcher(this, 18)))
        subscription.add(RxBus.getObservable(PageSetHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActivityCallback(this, 14)))

        // Nothing is bound when the profile is null or no service is returned; otherwise the "all"
        // collection is bound.
        val profile = this.args.getString("profile")
        profile?.let {
            g_2.a()?.let { service: Service ->
                bindCollection(service, it, emptyList(), Collection.createAll())
            }
        }


    }

    /**
     * TypedValue.data holds the integer resource, so a column count of 3 gives a three-span grid.
     * The span lookup reads the adapter, so both callers assign the adapter first.
     */
    private fun setupGridLayout() {
        var typedValue = TypedValue()
        resources.getValue(R.integer.rss_column_count, typedValue, true)

        layoutManager = GridLayoutManager(context, typedValue.data)
        layoutManager.spanSizeLookup = GridSpanCalculator.createSpanSizeLookup(useNewLayout, adapter, typedValue.data)
        recyclerView?.layoutManager = layoutManager

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.article_flow_bookmarks_fragment, container, false)
    }

    /**
     * The adapter starts loading as soon as it is created, and its first load runs
     * updateEmptyState.
     */
    private fun createAdapter(feedProvider: FeedProvider): ArticleAdapter {
        val adapter = ArticleAdapter(
            feedProvider,
            if (AppUtils.isLargeScreen()) BookmarksAdapter() else PhoneFeedAdapter(),

            internalListener,
            pdfDocumentController,
            dataSource,
            sectionType,
            loadOnCreate = true,
            onFirstLoad = { updateEmptyState() },
            onRetry = null, continueBlock = null,
        )
        return adapter
    }

    /** The list adapter over another feed (a monitor section), as updateCollection builds it over a collection. */
    fun createDataSource(feedProvider: FeedProvider): ArticleAdapter = createAdapter(feedProvider)

    /**
     * Mirrors useNewLayout.
     */
    val isToolbarTitleVisible: Boolean
        get() = useNewLayout

    val mToolbarTitle: TextView
        get() = toolbarTitle

    /** The new layout's toolbar for a single section, as updateCollection sets it for one collection. */
    fun updateToolbar() {
        toolbarTitle.setPadding((38 * AppUtils.density).toInt(), 0, 0, 0)
        bookmarksSection.visibility = View.GONE
    }

    /**
     * Delegates to setTitleText, the same setter the phone branch of updateCollection uses.
     */
    fun setToolbarTitle(title: String?) = setTitleText(title)

    /**
     * The list is empty unless some item has a view type other than 12 or 6. For example, view
     * types [12, 6, 3] stop at index 2 and mark it non-empty, while zero items or only 12s and 6s
     * leave it empty. requireView throws if the fragment has no view.
     */
    fun updateEmptyState() {
        var empty = true
        val count = adapter.itemCount
        for (i in 0 until count) {
            val viewType = adapter.getItemViewType(i)
            // any item other than view types 12 and 6 counts as content
            if (viewType != 12 && viewType != 6) {
                empty = false
                break
            }
        }

        requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)!!.apply {
            setText(R.string.bookmarks_view_empty)

            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_download_cloud_grey)
            // setCompoundDrawables needs explicit bounds, here 120 by 120 pixels.
            drawable?.setBounds(0, 0, 120, 120)
            this.setCompoundDrawables(null, drawable, null, null)

            setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_15))

            visibility = if (empty) View.VISIBLE else View.GONE
            // A data source that is not a BookmarksFeedProvider counts as not "all", so the
            // section label stays hidden and the TOC button stays enabled.
            val dataProvider = adapter.dataSource as? BookmarksFeedProvider
            val isAll = dataProvider != null && dataProvider.collection?.collectionId == "all"
            if (isAll) {
                bookmarksSection.visibility = if (empty) View.GONE else View.VISIBLE
            } else {
                bookmarksSection.visibility = View.GONE
            }
            recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
            // The TOC button is disabled only when the "all" collection is empty; an empty single
            // collection keeps it enabled.
            toolbarToc.isEnabled = !isAll || !empty
        }

    }

    companion object Factory {
        @JvmField
        val factory = this

        /**
         * Stores both values under the keys that onViewCreated reads; a null userKey skips the
         * initial binding.
         */
        fun newInstance(hasBackNavigation: Boolean, userKey: String?): BookmarksFragment {
            val fragment = BookmarksFragment()
            fragment.arguments = bundleOf(
                "hasBackNavigation" to hasBackNavigation,
                "profile" to userKey
            )
            return fragment
        }
    }
}
