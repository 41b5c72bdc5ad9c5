/*
 * Turns pages of feed entries from a FeedProvider into ArticleHeaderItem rows for a RecyclerView,
 * keeping them in one LinkedList that getItemCount, getItemId, getItemViewType and binding all
 * read. loadItems subscribes to dataSource.loadAll() through several mapping stages on the
 * computation scheduler and delivers the result to ThreadLoadCallback on the main thread.
 * showLoadingItem and removeLoadingItem add and remove a loading row at the end of that list.
 * buildItems picks one of four mappings by feedType and screen size; on large screens it groups
 * runs of articles through ArticleLayout and carries entries left over by the layout in
 * pendingItems into the next page. setSpans then decides column spans and widths, and detaching
 * from the RecyclerView clears the subscriptions and the data source.
 */
package app.collections2

import adapters.LoadingAdapter
import android.util.Pair
import android.view.ViewGroup
import androidx.appcompat.widget.q0_2
import androidx.appcompat.widget.v0_2
import androidx.recyclerview.widget.RecyclerView
import app.article.view.ArticleViewHolder3
import app.article.view.FeedViewHolderFactory
import app.article.view.ShowMoreViewHolder
import app.talverex.ReadingSource
import app.authorization.ui.SwitchClickListener
import app.di3.PressReaderApp
import app.dispatch.TaskDispatcher
import app.display.AppUtils
import app.flow.ReactiveHandler
import app.issue2.Article
import app.issue2.TaskCallback
import app.layout.ArticleLayout
import app.layout.LayoutBase
import app.listing.ListingSource
import app.reading.article.ImagePicker
import callbacks.ArticleCallbacks
import app.feed2.ArticleGroupItem
import app.feed2.ArticleItem
import app.feed2.FeedItem
import app.feed2.SectionHeaderItem
import app.feed2.PublicationItem
import app.articles.ArticleHeaderItem
import app.articles.ArticleRowItem
import feeditems.EndOfListItem
import feeditems.FirstPageLoadingItem
import app.articles.LayoutGroupItem
import feeditems.LoadingItem
import feeditems.PublicationRowItem
import homefeed.CategoryFeedProvider
import homefeed.FeedProvider
import homefeed.IssueFeedProvider
import homefeed.SearchSource
import articles.events.HomeFeedListener
import java.util.LinkedList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Constructor parameters fill the same-named properties in init; loadOnCreate starts the first
 * load at once, and continueBlock is only stored.
 */
open class ArticleAdapter(
    dataSource: FeedProvider,
    viewHolderFactory: FeedViewHolderFactory,
    imageLoader: HomeFeedListener,
    sectionHelper: ArticleCallbacks?,
    contentProvider: ImagePicker?,
    feedType: ReadingSource,
    loadOnCreate: Boolean,
    onFirstLoad: Runnable?,
    onRetry: Runnable?,
    continueBlock: FeedItem?
) :
    LoadingAdapter() {
    /**
     * Distance from the end of items, in rows, below which onBindViewHolder posts a task when not
     * loading: with the default 20 and 50 rows, binding position 31 (50 - 31 = 19 < 20) or later
     * posts it. addEndMarker appends its end row only while this value is negative.
     */
    var prefetchThreshold = 20
    /**
     * buildItems checks the runtime type of this source (category, issue or search) to choose
     * layout rules and delimiters, and loads, removals and binding all go through it.
     */
    var dataSource: FeedProvider

    var viewHolderFactory: FeedViewHolderFactory
    /**
     * Entries that ArticleLayout.layoutPage left over from the previous page; buildItems puts them
     * in front of the next page's entries and then empties this list, and clearItems also empties
     * it.
     */
    val pendingItems: MutableList<FeedItem?> = ArrayList()
    @JvmField
    val items = LinkedList<ArticleHeaderItem?>()
    fun getItems() = items
    @JvmField
    val mData: LinkedList<ArticleHeaderItem?> = items
    val entries: LinkedList<ArticleHeaderItem?> get() = items
    val imageLoader: HomeFeedListener
    var sectionHelper: ArticleCallbacks?
    var contentProvider: ImagePicker?
    var feedType: ReadingSource?
    var disposables = CompositeDisposable()
    var onFirstLoad: Runnable?
    var onRetry: Runnable?
    var layoutHelper: ArticleLayout? = null
    var selectedIndex = -1

    var scrollSubject = PublishSubject.create<Pair<Int, Int>>()

    var continueBlock: FeedItem?

    init {
        this.dataSource = dataSource
        this.viewHolderFactory = viewHolderFactory
        this.imageLoader = imageLoader
        this.sectionHelper = sectionHelper
        this.contentProvider = contentProvider
        this.feedType = feedType
        this.onFirstLoad = onFirstLoad
        this.onRetry = onRetry
        this.continueBlock = continueBlock
        // Runs before any refresh, because buildItems dereferences layoutHelper with !!.
        initLayoutHelper()
        // Stable ids come from each row's getId() in getItemId, so a row must keep the same id
        // across updates for animations and rebinding to match.
        this.setHasStableIds(true)
        if (loadOnCreate) {
            this.refresh()
        }
    }

    /**
     * Uses a new FeedViewHolderFactory, always loads on creation, and passes no retry callback and
     * no continue block.
     */
    constructor(
        dataSource: FeedProvider,
        imageLoader: HomeFeedListener,
        sectionHelper: ArticleCallbacks?,
        contentProvider: ImagePicker?,
        feedType: ReadingSource,
        onFirstLoad: Runnable?
    ) : this(
        dataSource,
        FeedViewHolderFactory(),
        imageLoader,
        sectionHelper,
        contentProvider,
        feedType,
        true,
        onFirstLoad,
        null,
        null
    )

    /**
     * Keeps at most one loading row at the end: any existing LoadingItem is removed first, then
     * FirstPageLoadingItem is added to an empty list and LoadingItem to a non-empty one.
     */
    fun showLoadingItem() {
        if (hasLoadingItem()) {
            removeLoadingItem()
        }

        if (this.items.isEmpty()) {
            items.add(FirstPageLoadingItem())
        } else {
            items.add(LoadingItem())
        }

        // The task is run on the calling thread, not posted, and any exception from it is logged,
        // so the loading row stays in the list even when the task fails.
        val loadingTask = q0_2(this, 8)
        try {
            loadingTask.run()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Removes the loading row and may add a single EndOfListItem, notifying its insertion at the
     * new last position.
     */
    fun addEndMarker() {
        if (hasLoadingItem()) {
            removeLoadingItem()
        }
        // The end row is added only when prefetchThreshold is negative and the data source reports
        // no more pages.
        if (prefetchThreshold < 0 && !dataSource
                .hasMore()
        ) {
            items.add(EndOfListItem())
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Does not notify the RecyclerView; reload calls notifyDataSetChanged after this.
     */
    open fun clearItems() {
        this.items.clear()
        this.pendingItems.clear()
    }

    /**
     * Maps one page of entries to rows by feedType. SmartFlow, and Bookmarks on small screens,
     * wrap each entry as a plain ArticleHeaderItem; Bookmarks on large screens make span-2 article
     * rows and publication rows; when usesHomeFeedLayout() is true, entries go through
     * ArticleLayout; otherwise articles become ArticleRowItem with search terms set. delimiter and
     * keywords are read only in that last branch.
     */
    fun buildItems(
        list: List<FeedItem?>,
        delimiter: String?,
        keywords: List<String>?
    ): List<ArticleHeaderItem?> {
        if (feedType != ReadingSource.SmartFlow && !(feedType == ReadingSource.Bookmarks && !AppUtils.isLargeScreen())) {
            if (feedType == ReadingSource.Bookmarks) {
                val newItems = java.util.ArrayList<ArticleHeaderItem?>(
                    list.size
                )
                for (element in list) {
                    // A type-2 entry that is not an ArticleItem falls through to a plain
                    // ArticleHeaderItem, as does any other entry that is not a PublicationItem.
                    if (element!!.getViewType() == 2) {
                        if (element is ArticleItem) {
                            val article = element.article
                            // A cover image is picked only when none is set, so one already chosen
                            // is kept; contentProvider must be non-null when a bookmarked article
                            // lacks a cover.
                            if (article!!.coverImage == null) {
                                article.coverImage = contentProvider!!.pickImage(article)
                            }
                            val rowItem = ArticleRowItem(element)
                            rowItem.setSpan(2)
                            newItems.add(rowItem)
                            continue
                        }
                    } else if (element is PublicationItem) {
                        newItems.add(PublicationRowItem(element))
                        continue
                    }
                    newItems.add(ArticleHeaderItem(element))
                }
                return newItems
            }
            if (usesHomeFeedLayout()) {
                // True while items holds at most one row, such as only the first-page loading row,
                // so the first page still picks up the category section rules.
                val isFirstPage = items.size <= 1
                var containsAuxiliary = false
                // Marks the page as having auxiliary entries when any entry has view type 6; this
                // and an IssueFeedProvider source both set hasAuxiliaryItems for layoutPage.
                for (item in list) {
                    if (item!!.getViewType() == 6) {
                        containsAuxiliary = true
                    }
                }

                var layoutConditions: List<Int>? = null
                // Section grouping applies only to the first page of a category feed; the
                // section's ids are read for the current orientation, and a missing entry becomes
                // an empty list, which skips grouping.
                if (dataSource is CategoryFeedProvider && isFirstPage) {
                    val section = (dataSource as CategoryFeedProvider).section
                    val orientation =
                        PressReaderApp.getInstance().applicationContext.resources.configuration.orientation
                    var ids = section.idsByType.get(orientation)
                    if (ids == null) ids = ArrayList()
                    layoutConditions = ids
                }
                // pending collects what layoutPage leaves over; newList is the previous page's
                // leftovers followed by this page, so held-back entries come out first.
                val pending = ArrayList<FeedItem?>()
                val newList = ArrayList<FeedItem?>()
                newList.addAll(pendingItems)
                newList.addAll(list)
                pendingItems.clear()
                val hasAuxiliaryItems =
                    containsAuxiliary || dataSource is IssueFeedProvider

                val layout = this.layoutHelper
                val newItems: MutableList<ArticleHeaderItem?> =
                    java.util.ArrayList<ArticleHeaderItem?>()
                // Each branch advances i: a run starting with a type-2 entry is laid out as a
                // block, type-9 entries outside a run are skipped, and any other type becomes a
                // plain row in order.
                var i = 0
                while (i < newList.size) {
                    val viewType = newList.get(i)!!.getViewType()
                    when (viewType) {
                        2 -> {
                            // j stops at the first entry that is neither type 2 nor type 9, or at
                            // newList.size; for types [2, 9, 2, 5] starting at i = 0, j ends at 3.
                            var j = i
                            while (j < newList.size) {
                                if (newList.get(j)!!.getViewType() != 2 &&
                                    newList.get(j)!!.getViewType() != 9
                                ) {
                                    break
                                }
                                ++j
                            }

                            var sectionHeaderItem: SectionHeaderItem? = null
                            // The entry right after the run, if it is a SectionHeaderItem,
                            // is passed to the layout as the section header.
                            if (newList.size > j && newList.get(j) is SectionHeaderItem) {
                                sectionHeaderItem = newList.get(j) as SectionHeaderItem
                            }

                            // unlayoutedItems is a copy of all of newList, and entries are popped
                            // from its front into groups in the order of layoutConditions.
                            if (layoutConditions != null && layoutConditions.isNotEmpty()) {
                                // Each configured listing takes its share of the articles as a group;
                                // the first listing that cannot take them ends the grouping
                                val unlayoutedItems =
                                    LinkedList<FeedItem?>(newList)
                                var numLayouted = unlayoutedItems.size
                                var poppedCount = 0
                                var allListingsFilled = true
                                val wideSectionsPage = ArrayList<LayoutGroupItem>()
                                for (sectionId in layoutConditions) {
                                    val sectionItems = ArrayList<ArticleItem>()

                                    var layoutRule: ListingSource? = null
                                    // For each section id, the first ListingSource among the
                                    // current orientation's layout rules whose getCount() equals
                                    // that id is used; if none matches, layoutRule stays null and
                                    // the grouping stops below.
                                    val layoutType = layout!!.orientation
                                    val layoutRules = layout.layoutsByOrientation.get(layoutType) as List<LayoutBase>?
                                    if (layoutRules != null) {
                                        for (rule in layoutRules) {
                                            val listing = rule.primaryRules.firstOrNull { it.getCount() == sectionId }
                                            if (listing != null) {
                                                layoutRule = listing
                                                break
                                            }
                                        }
                                    }

                                    // hasItems decides whether the remaining entries can fill this
                                    // listing; if so, up to getIndex() entries are popped into one
                                    // ArticleGroupItem, stopping early if the list runs out.
                                    if (layoutRule != null && layoutRule.hasItems(unlayoutedItems)) {
                                        while (sectionItems.size < layoutRule.getIndex() && !unlayoutedItems.isEmpty()) {
                                            val pendingItem =
                                                unlayoutedItems.pop() as ArticleItem?
                                            if (pendingItem != null) {
                                                sectionItems.add(pendingItem)
                                                ++poppedCount
                                            }
                                        }
                                        wideSectionsPage.add(LayoutGroupItem(ArticleGroupItem(sectionId, sectionItems)))
                                    } else {
                                        // When a listing is missing or cannot be filled, the
                                        // groups built so far are added and layoutPage lays out
                                        // every entry not yet popped, using the layout's own
                                        // orientation and no section header; numLayouted keeps the
                                        // full list size, so after i += numLayouted the outer loop
                                        // ends.
                                        newItems.addAll(wideSectionsPage)
                                        layout.layoutPage(
                                            newItems,
                                            layout.orientation,
                                            ArrayList<FeedItem?>(),
                                            unlayoutedItems,
                                            null,
                                            false
                                        )
                                        allListingsFilled = false
                                        break
                                    }
                                }
                                // Only when every listing was filled does i advance by exactly the
                                // entries popped; for a 10-article run and listings taking 3 and
                                // 4, poppedCount is 7, and entries 7 to 9 go to the pass below.
                                if (allListingsFilled) {
                                    newItems.addAll(wideSectionsPage)
                                    numLayouted = poppedCount
                                }
                                i += numLayouted
                            }
                            // Lay out the remaining articles with markup types 1 and 2
                            if (i < j) {
                                // Only the type-2 entries between i and j are passed to
                                // layoutPage, so type-9 entries inside a run produce no rows.
                                val itemsSubset = ArrayList<FeedItem?>()
                                for (item in newList.subList(i, j)) {
                                    if (item!!.getViewType() == 2) {
                                        itemsSubset.add(item)
                                    }
                                }
                                // Both calls get the same subset and the same section header; each
                                // appends rows to newItems and leftovers to pending, and i then
                                // jumps to j.
                                layout!!.layoutPage(
                                    newItems,
                                    1,
                                    itemsSubset,
                                    pending,
                                    sectionHeaderItem,
                                    hasAuxiliaryItems
                                )
                                layout.layoutPage(
                                    newItems,
                                    2,
                                    itemsSubset,
                                    pending,
                                    sectionHeaderItem,
                                    hasAuxiliaryItems
                                )
                                i = j
                            }
                        }

                        9 -> ++i
                        else -> {
                            newItems.add(ArticleHeaderItem(newList.get(i)))
                            ++i
                        }
                    }
                }

                // Leftovers are kept for the next call, where they are placed ahead of that page's
                // entries.
                pendingItems.addAll(pending)
                return newItems
            } else {
                // Map elements to items
                val newItems: MutableList<ArticleHeaderItem?> =
                    java.util.ArrayList<ArticleHeaderItem?>(
                        list.size
                    )
                for (element in list) {
                    // Only type-2 ArticleItems become ArticleRowItem; every other entry becomes a
                    // plain ArticleHeaderItem.
                    if (element!!.getViewType() == 2 && element is ArticleItem) {
                        val article = (element as ArticleItem).article
                        if (article!!.coverImage == null) {
                            article.coverImage = contentProvider!!.pickImage(article)
                        }

                        // For a search source the query text becomes the delimiter and keywords
                        // are not set; otherwise both come from the arguments.
                        if (dataSource is SearchSource) {
                            article.delimiter = (dataSource as SearchSource).searchParams.text
                        } else {
                            article.delimiter = delimiter
                            article.keywords = keywords
                        }
                        newItems.add(ArticleRowItem(element))
                    } else {
                        newItems.add(ArticleHeaderItem(element))
                    }
                }
                return newItems
            }
        } else {
            // SmartFlow, and Bookmarks on small screens, keep one plain row per entry with no
            // layout work.
            val newItems = java.util.ArrayList<ArticleHeaderItem?>(
                list.size
            )
            for (element in list) {
                newItems.add(ArticleHeaderItem(element))
            }
            return newItems
        }
    }

    /**
     * Removes the first row whose article root display name, or publication bookmarkId, equals
     * displayName, and tells the data source to remove the article's own display name or the
     * bookmark id. Rows of other kinds are skipped, and nothing changes when no row matches.
     */
    fun removeItem(displayName: String?) {
        var itemToRemove: ArticleHeaderItem? = null
        for (i in items) {
            when (i!!.item) {
                is ArticleItem -> {
                    val otherArticle = (i!!.item as ArticleItem).article
                    if (otherArticle!!.getRootDisplayName() == displayName) {
                        itemToRemove = i
                        dataSource.removeItem(otherArticle.getDisplayName())
                        break
                    }
                }

                is PublicationItem -> {
                    val config = (i!!.item as PublicationItem).config
                    if (config!!.bookmarkId == displayName) {
                        itemToRemove = i
                        dataSource.removeItem(config.bookmarkId)
                        break
                    }
                }
            }
        }

        if (itemToRemove != null) {
            // The position is read before removal, because indexes after it shift once the row is
            // gone.
            val pos = items.indexOf(itemToRemove)
            items.remove(itemToRemove)
            notifyItemRemoved(pos)
        }
    }

    /**
     * Out-of-range positions and rows that are neither an article nor a group give null; a group
     * gives its first article.
     */
    fun getArticleAt(position: Int): Article? {
        if (position >= 0 && position < items.size) {
            val data = items.get(position)
            if (data!!.item is ArticleItem) {
                return (data.item as ArticleItem).article
            } else if (data.item is ArticleGroupItem) {
                return (data.item as ArticleGroupItem).articles.get(0)!!
                    .article
            }
        }
        return null
    }

    /**
     * Matches by display name, searching inside groups as well; a null article and no match both
     * return 0, the same value as a match on the first row.
     */
    fun positionOf(article: Article?): Int {
        if (article == null) return 0
        for (position in 0..<items.size) {
            val data = items.get(position)
            if (data!!.item is ArticleItem) {
                val other = (data.item as ArticleItem).article
                if (article.getDisplayName() == other!!.getDisplayName()) {
                    return position
                }
            } else if (data.item is ArticleGroupItem) {
                val group = data.item as ArticleGroupItem
                for (item in group.articles) {
                    if (article.getDisplayName() == item!!.article
                            .getDisplayName()
                    ) {
                        return position
                    }
                }
            }
        }
        return 0
    }

    final override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(position: Int): ArticleHeaderItem? {
        return items.get(position)
    }

    /**
     * The row at each position must exist, because the id is read with !!; stable ids rely on
     * getId() staying fixed for the same row.
     */
    final override fun getItemId(position: Int): Long {
        return this.getItem(position)!!.getId()
    }

    final override fun getItemViewType(position: Int): Int {
        return this.getItem(position)!!.getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder3<*> {
        return this.viewHolderFactory.createViewHolder(parent, viewType)
    }

    /**
     * Binds only when the data source has a service and the row has an item; the show-more
     * listener is set even when binding is skipped.
     */
    open fun onBindViewHolder(holder: ArticleViewHolder3<FeedItem>, position: Int) {
        val service = this.dataSource.mService
        val item: FeedItem? = items.get(position)!!.item
        if (service != null && item != null) {
            holder.bind(
                service,
                item,
                this.imageLoader,
                this.sectionHelper,
                this.contentProvider,
                this.feedType
            )
            // With 40 rows and a threshold of 20, binding position 21 posts the task (40 - 21 =
            // 19), while position 20 does not (40 - 20 = 20).
            if (this.items.size - position < this.prefetchThreshold && !isLoading) {
                holder.itemView.post(v0_2(this, 12))
            }
        }

        if (holder is ShowMoreViewHolder) {
            val showMoreBtn = holder.showMoreButton
            showMoreBtn?.setOnClickListener(SwitchClickListener(this, 26))
        }
    }

    /**
     * Built from the application context's screen size and current orientation; buildItems reads
     * layoutHelper.orientation when laying out pages.
     */
    fun initLayoutHelper() {
        val context = PressReaderApp.getInstance().applicationContext
        this.layoutHelper = ArticleLayout(
            context,
            AppUtils.getScreenSize(context), context.resources.configuration.orientation
        )
    }

    /**
     * Loads without user action and without keeping items, so a loading row is shown while the
     * first page is fetched.
     */
    @Synchronized
    open fun refresh() {
        loadItems(false, false)
    }

    /**
     * Clearing disposables cancels a load in flight, so its result never reaches the adapter; a
     * cleared CompositeDisposable still accepts later subscriptions.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.clear()
        dataSource.onCleared()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Every holder is cast to ArticleViewHolder3; a bound holder is set back to state 0, and
     * boundPosition -1 marks it as not showing any row.
     */
    final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ArticleViewHolder3<*>
        super.onViewDetachedFromWindow(viewHolder)
        if (viewHolder.boundItem != null) {
            viewHolder.setState(0)
        }
        viewHolder.boundPosition = -1
    }

    /**
     * keepItems false clears local rows and leftovers, notifies at once and then shows a loading
     * row; keepItems true resets only the data source, so current rows stay visible until the
     * result arrives.
     */
    fun reload(keepItems: Boolean) {
        if (!keepItems) {
            clearItems()
            dataSource.clearItems()
            dataSource.reset()
            notifyDataSetChanged()
        } else {
            dataSource.clearItems()
            dataSource.reset()
        }
        this.loadItems(false, keepItems)
    }

    @Synchronized
    fun loadItems(userAction: Boolean, keepItems: Boolean) {
        // && binds tighter than ||, so a load starts whenever userAction is true, and otherwise
        // only when nothing is loading and dataSource.hasMore() is false.
        if (!isLoading && !dataSource.hasMore() || userAction) {
            // Skip that if refreshing
            if (!keepItems) {
                // userAction sets isLoading without adding a loading row; with keepItems, neither
                // isLoading nor the loading row is set here.
                isLoading = true
                if (!userAction) {
                    showLoadingItem()
                }
            }
            val measuredList = disposables
            val scheduler = Schedulers.computation()
            // The loaded data is flat-mapped through ReactiveHandler(this, 11) and then mapped by
            // TaskDispatcher(this, 13) and TaskCallback(this, 12) on the computation scheduler;
            // only the final result moves to the main thread.
            val source =
                dataSource.loadAll()
                    .observeOn(scheduler)
                    .flatMap(
                        ReactiveHandler(
                            this,
                            11
                        ) as io.reactivex.functions.Function<Any, io.reactivex.ObservableSource<Any>>
                    )
                    .observeOn(scheduler)

            val secondRunnable = TaskDispatcher(
                this, 13
            )
            val withDispatcher = ObservableMap(source, secondRunnable)
            val firstCombiner = TaskCallback(
                this, 12
            )
            // Results go to ThreadLoadCallback with keepItems, and errors go to TaskCallback(this,
            // 12); the subscription is added to disposables so that detaching cancels it.
            val mapped = ObservableMap(withDispatcher, firstCombiner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ThreadLoadCallback(this, keepItems),
                    TaskCallback(
                        this,
                        12
                    ), Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
            measuredList.add(mapped)
        }
    }

    /**
     * Casts each holder to ArticleViewHolder3 and forwards it to the typed overload, which any
     * subclass override then handles.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.onBindViewHolder(holder as ArticleViewHolder3<FeedItem>, position)
    }

    /**
     * Looks only at the last row and only for a LoadingItem; an empty list returns false.
     */
    fun hasLoadingItem(): Boolean {
        val position = items.size
        if (position > 0) {
            val lastItem: ArticleHeaderItem? = items.get(position - 1)
            if (lastItem is LoadingItem) {
                return true
            }
        }
        return false
    }

    /**
     * Removes the row only while a load is marked as running.
     */
    fun removeLoadingItemIfShown() {
        if (isLoading && hasLoadingItem()) {
            removeLoadingItem()
        }
    }

    /**
     * Removes the last row without checking its type, so callers check hasLoadingItem first; on an
     * empty list removeAt(-1) throws.
     */
    fun removeLoadingItem() {
        val lastIndex = this.items.size - 1
        this.items.removeAt(lastIndex)
        try {
            notifyItemRemoved(lastIndex)
        } catch (e: Exception) {
            Timber.e(e)
        }
        // When one row remains after the removal, the whole list is redrawn as well.
        if (this.items.size == 1) {
            notifyDataSetChanged()
        }
    }

    /**
     * Changes spans only outside SmartFlow and Bookmarks, and returns the same list it was given.
     */
    open fun setSpans(newItems: List<ArticleHeaderItem>): List<ArticleHeaderItem> {
        if ((feedType != ReadingSource.SmartFlow) && (feedType != ReadingSource.Bookmarks)) {
            // Assign spans: articles after view types 10 and 12 take span 2,
            // and runs of span-1 items alternate between the two sides
            var i = 0
            // i flips on each span-1 row that is kept, so it is 1 after the first row of a pair
            // and 0 after the second, and any span-2 row resets it to 0; a span-1 row that would
            // start a pair but comes last, or is followed by a span-2 row, is widened to span 2.
            // Spans [1, 1, 1, 2] become [1, 1, 2, 2].
            for (index in newItems.indices) {
                val previousItem = if (index > 0) newItems.get(index - 1) else null
                val currentItem = newItems.get(index)

                if (currentItem is ArticleRowItem &&
                    previousItem != null && (previousItem.getViewType() == 10 || previousItem.getViewType() == 12)
                ) {
                    currentItem.setSpan(2)
                    currentItem.template = 101
                }

                if (currentItem!!.span == 1) {
                    if (index == newItems.size - 1) {
                        if (i == 0) {
                            currentItem.setSpan(2)
                        }
                    } else {
                        if (currentItem.span == 1) {
                            if (newItems.get(index + 1)!!.span == 2 && (i == 0)) {
                                currentItem.setSpan(2)
                            } else {
                                i = i xor 1
                            }
                        }
                    }
                } else {
                    i = 0
                }
            }
            // Put two adjacent span-1 articles side by side with half the width each;
            // span-2 articles get the full width
            var index = 0
            // The left item of a pair is set as hidden from the list and the right one as shown,
            // even when a lead block is missing; widths and spanSize 1 are set only when both
            // articles have a lead block. With a width of 1080, each gets 540.
            while (index < newItems.size) {
                val articleDataItem = newItems.get(index)
                if (articleDataItem is ArticleRowItem) {
                    if (articleDataItem.span == 1 && (index < newItems.size - 1) && newItems.get(
                            index + 1
                        )!!.span == 1
                    ) {
                        val leftItem = articleDataItem.item as ArticleItem
                        val rightItem =
                            newItems.get(index + 1)!!.item as ArticleItem

                        leftItem.hideFromList = true
                        rightItem.hideFromList = false

                        if (leftItem.article!!
                                .getLeadBlock(true) != null && rightItem.article!!
                                .getLeadBlock(true) != null
                        ) {
                            val leftLide =
                                leftItem.article!!.getLeadBlock(true)!!.text
                            val rightLide =
                                rightItem.article!!
                                    .getLeadBlock(true)!!.text

                            val columnWidth = contentProvider!!.width / 2
                            leftItem.sortOrder = columnWidth
                            rightItem.sortOrder = columnWidth

                            leftItem.spanSize = 1
                            rightItem.spanSize = 1
                        }
                        // Moves past the right item, so together with the increment below a pair
                        // advances index by two.
                        ++index
                    } else if (articleDataItem.span == 2) {
                        (articleDataItem.item as ArticleItem).sortOrder =
                            contentProvider!!
                                .width
                    }
                }
                ++index
            }
        }
        return newItems
    }

    /**
     * Large screens use the layout path for every feed type except Search.
     */
    open fun usesHomeFeedLayout(): Boolean {
        return AppUtils.isLargeScreen() && feedType != ReadingSource.Search
    }
}
