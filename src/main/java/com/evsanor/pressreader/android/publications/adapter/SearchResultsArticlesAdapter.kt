/*
 * Shows search results as a RecyclerView list built on ArticleAdapter. When nestedCarousels is
 * true the list can hold a publications pair, a books header and carousel, an interests header and
 * carousel, a stories header and a "load stories" footer; otherwise it holds a sorting row and the
 * stories. Rows live in the inherited mData and headerCount tracks how many header rows are at the
 * top. While attached to a RecyclerView the adapter observes LiveData on the view model, reached
 * only through weak references, and its observers add and remove sections in response. Carousel
 * scroll positions go into the view model's pendingFeedItems when a row is recycled and are
 * restored when it is bound again.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.view.ArticleViewHolder3
import app.article.view.PlaceholderViewHolder
import app.article.view.TabletFeedAdapter
import app.feed2.ArticleItem
import app.feed2.FeedItem
import app.feed2.TypedItem
import app.issue.BookLicenseController
import callbacks.ArticleCallbacks
import app.catalog.ui.BasePublicationAdapter
import catalog.BooksCarouselAdapter
import app.catalog.ui.InterestAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import app.decoration.LeftInsetDecoration
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.di3.ComponentHolder.Locator2
import articles.events.HomeFeedListener
import app.collections2.ArticleAdapter
import app.articles.ArticleHeaderItem
import app.publications2.InterestImageLoader
import kotlin.jvm.internal.Ref
import app.reading.article.ImagePicker
import homefeed.EmptyFeedProvider
import app.books.BookCatalog
import app.filter2.SearchViewModel2
import app.talverex.ReadingSource
import app.api.SortOrder
import app.connection.Resource
import io.reactivex.disposables.CompositeDisposable
import app.catalog5.Interest
import app.display.AppUtils
import app.observers.ChangeObserver
import app.observers.ObserverDispatcher2
import java.lang.ref.WeakReference

/**
 * The superclass gets an EmptyFeedProvider over the default service, a TabletFeedAdapter keyed on
 * the device type and ReadingSource.Search. nestedCarousels chooses between the two list layouts,
 * and every add, remove and observe path checks it.
 */
class SearchResultsArticlesAdapter(
    imagePicker: ImagePicker,
    listener: HomeFeedListener,
    viewModel: SearchViewModel2,
    lifecycleOwner: LifecycleOwner,
    val nestedCarousels: Boolean,
) : ArticleAdapter(
    EmptyFeedProvider((Locator2.component as AppComponent2).serviceManager().defaultService),
    TabletFeedAdapter(AppUtils.isTablet()),
    listener,
    null,
    imagePicker,
    ReadingSource.Search,
    false,
    null,
    null,
    null
) {

    /**
     * Set to true by publicationsObserver when a publications query succeeds. The next
     * searchResultsObserver call reads it once and resets it. While it is true,
     * onLoadingChangedImpl does not page in more stories.
     */
    var searchRequested = false
    @JvmField var headerCount = 0
    var offset = 0
    var isUpdating = false

    /**
     * Both flags are read once, at construction. They decide whether the interests and books
     * observers are registered in onAttachedToRecyclerView and removed in
     * onDetachedFromRecyclerView, so the two calls always stay matched.
     */
    val hasInterests = viewModel.isRegionsEnabled
    val hasBooks = viewModel.isBooksEnabled
    @JvmField
    val viewModelRef = WeakReference(viewModel)
    val lifecycleOwnerRef = WeakReference(lifecycleOwner)
    /**
     * A single disposable container is passed to NewspaperItemFactory and to every
     * BooksCarouselAdapter. removeBooksSection and BooksCarouselViewHolder.unbind clear it, and
     * clearing disposes the publications work as well as the books work.
     */
    val subscription = CompositeDisposable()
    lateinit var openBookHelper: BookLicenseController

    lateinit var booksRepository: BookCatalog

    /**
     * Both lateinit fields are filled here from the AppComponent2. They are needed before
     * onCreateViewHolder can build a books carousel, because the carousel adapter takes them as
     * arguments.
     */
    init {
        val component = ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2
        openBookHelper = component.provideReader()
        booksRepository = component.bookServiceProvider.get()
    }

    /**
     * Called by searchResultsObserver after a matching, non-empty result has set headerCount to 1
     * and refreshed the list.
     */
    @JvmField var afterUpdate: (() -> Unit)? = null

    /**
     * Registered on selectedBookState, which a book click in the books carousel posts to. Any
     * non-null value drops the books, interests and publications sections and the footer, appends
     * story rows for the current query, and refreshes the whole list. The footer comes back only
     * when every row counts as visible. For example, with 0 rows, 0 >= 0 holds and the footer is
     * added; with 5 story rows, at most 1 is visible, so no footer is added.
     */
    val storiesObserver = Observer<Any?> { state ->
        if (state != null) {
            removeBooksSection()
            removeInterestsSection()
            removePublicationsSection()
            removeLoadStoriesItem()
            val stories = currentItems()
            mData.addAll(buildItems(stories))
            notifyDataSetChanged()
            val noHiddenItem = getVisibleItems(true).size >= mData.size
            if (noHiddenItem) {
                addLoadStoriesItem()
            }
        }
    }

    /**
     * Receives articlesQueryState. With no publications search pending, a successful, non-empty
     * result for the current query marks one header. If a publications search just succeeded, the
     * flag is consumed instead, and the footer is offered only when no carousel row is shown,
     * books or interests are enabled, and there is no stories header.
     */
    val searchResultsObserver = Observer<Any?> { state ->
        val result = (state as? Resource.Success<*>)?.data as? ArticlesSearchResult
        if (!searchRequested) {
            if (result != null && !result.items.isNullOrEmpty() && isSameQuery(result)) {
                headerCount = 1
                notifyDataSetChanged()
                afterUpdate?.invoke()
            }
        } else {
            searchRequested = false
            val carouselsShown = mData.any { isBooksCarouselItem(it) || isInterestsCarouselItem(it) }
            val carouselsNeeded = hasBooks || hasInterests
            val noStories = mData.none { isSearchStoriesItem(it) }
            if (!carouselsShown && carouselsNeeded && noStories) {
                addLoadStoriesItem()
            }
        }
    }

    /**
     * Receives articlesQueryText. On success it flags a pending search and drops the footer when
     * the list starts with publications and hides nothing. It then resets headerCount and trims
     * mData with updateItems(true), which keeps the section rows and the stories header.
     */
    val publicationsObserver = Observer<Any?> { state ->
        if (state is Resource.Success<*>) {
            searchRequested = true
            if (startsWithPublications() && hasNoHiddenItems()) {
                removeLoadStoriesItem()
            }
            headerCount = 0
            updateItems(true)
        }
    }

    // The found stories and, in the all-results list, the publications header.
    val articlesObserver = ChangeObserver(this, 4)
    val publicationsHeaderObserver = ObserverDispatcher2(this, 6)

    /**
     * The interests section is also removed when the data is null or is not a List, because a
     * failed safe cast yields null and isNullOrEmpty treats null as empty.
     */
    val interestsObserver = Observer<Any?> { state ->
        if (state is Resource.Success<*> && (state.data as? List<*>).isNullOrEmpty()) {
            removeInterestsSection()
        }
    }

    /**
     * The same rule as interestsObserver, but for books, and it checks for a Collection instead of
     * a List.
     */
    val booksObserver = Observer<Any?> { state ->
        if (state is Resource.Success<*> && (state.data as? Collection<*>).isNullOrEmpty()) {
            removeBooksSection()
        }
    }

    /**
     * Compares the query stored in the result with the current search text. If the view model has
     * been collected the text is null, so only a result whose query is also null matches.
     */
    fun isSameQuery(result: ArticlesSearchResult): Boolean {
        val query = viewModelRef.get()?.searchRepository?.searchText
        return result.query == query
    }

    fun isSearchStoriesItem(item: ArticleHeaderItem?): Boolean {
        return (item?.item as? TypedItem)?.type == TypedItem.EntryType.SEARCH_STORIES
    }

    fun isSortingItem(item: ArticleHeaderItem?): Boolean {
        return item?.item is SearchResultsArticlesView.EmptyItem
    }

    /**
     * A row wrapping SearchResultsArticlesView.HeaderItem is treated as the books carousel;
     * BooksCarouselViewHolder binds that same item type.
     */
    fun isBooksCarouselItem(item: ArticleHeaderItem?): Boolean {
        return item?.item is SearchResultsArticlesView.HeaderItem
    }

    fun isBooksItem(item: ArticleHeaderItem?): Boolean {
        return (item?.item as? TypedItem)?.type == TypedItem.EntryType.SEARCH_BOOKS
    }

    /**
     * A row wrapping SearchResultsArticlesView.LoadingItem is treated as the interests carousel;
     * InterestsCarouselViewHolder binds that same item type.
     */
    fun isInterestsCarouselItem(item: ArticleHeaderItem?): Boolean {
        return item?.item is SearchResultsArticlesView.LoadingItem
    }

    fun isInterestsItem(item: ArticleHeaderItem?): Boolean {
        return (item?.item as? TypedItem)?.type == TypedItem.EntryType.SEARCH_INTERESTS
    }

    /**
     * True when trimming to getVisibleItems(true) would remove nothing, so no story rows sit below
     * the section rows.
     */
    fun hasNoHiddenItems() = mData.size <= getVisibleItems(true).size

    /**
     * Collects the section rows to keep, in display order, while startIndex counts how many
     * leading rows they take up. The books and interests pairs are found anywhere in mData but are
     * only taken when both halves exist. For example, with [pubs, pubs carousel, books, books
     * carousel, stories header, a1, a2], startIndex goes 0→2→4, the interests pair is skipped,
     * mData[4] is a stories header and is added, and the result has 5 rows without a1 and a2.
     */
    fun getVisibleItems(showStories: Boolean): List<ArticleHeaderItem?> {
        val visibleItems = mutableListOf<ArticleHeaderItem?>()
        var startIndex = 0
        if (startsWithPublications()) {
            visibleItems.addAll(mData.subList(0, 2))
            startIndex = 2
        }
        if (mData.size > startIndex + 1) {
            val books = mData.firstOrNull { isBooksItem(it) }
            val booksCarousel = mData.firstOrNull { isBooksCarouselItem(it) }
            if (books != null && booksCarousel != null) {
                visibleItems.add(books)
                visibleItems.add(booksCarousel)
                startIndex += 2
            }
        }
        if (mData.size > startIndex + 1) {
            val interests = mData.firstOrNull { isInterestsItem(it) }
            val interestsCarousel = mData.firstOrNull { isInterestsCarouselItem(it) }
            if (interests != null && interestsCarousel != null) {
                visibleItems.add(interests)
                visibleItems.add(interestsCarousel)
                startIndex += 2
            }
        }
        if (showStories && mData.size > startIndex) {
            val item = mData[startIndex]
            if (isSearchStoriesItem(item)) visibleItems.add(item)
        }
        return visibleItems
    }

    /**
     * When this returns true, the remove and visibility code treats rows 0 and 1 together as the
     * publications pair.
     */
    fun startsWithPublications(): Boolean {
        return (mData.firstOrNull()?.item as? TypedItem)?.type == TypedItem.EntryType.SEARCH_PUBLICATIONS
    }

    /**
     * Uses the current search text, or "" if the view model is gone, to call the inherited
     * builder. It then drops null entries and applies this adapter's span sizes.
     */
    fun buildItems(items: List<FeedItem>): List<ArticleHeaderItem> {
        val query = viewModelRef.get()?.searchRepository?.searchText ?: ""
        return setSpans(buildItems(items, query, null).filterNotNull())
    }

    /**
     * In the nested layout, mData is cut down to the visible section rows. When periodic is false
     * the stories header is left out, and headerCount drops once for each stories header that was
     * present. Only the tail is reported as removed: for example, 7 rows with 5 kept gives
     * notifyItemRangeRemoved(5, 2). In the flat layout, a periodic call keeps only the sorting
     * rows; otherwise everything is cleared and the whole list is refreshed.
     */
    fun updateItems(periodic: Boolean) {
        if (nestedCarousels) {
            val visibleItems = getVisibleItems(periodic)
            if (!periodic) {
                mData.forEach {
                    if (isSearchStoriesItem(it)) headerCount -= 1
                }
            }
            val oldSize = mData.size
            val diffSize = oldSize - visibleItems.size
            mData.clear()
            mData.addAll(visibleItems)
            if (diffSize > 0) notifyItemRangeRemoved(visibleItems.size, diffSize)
        } else {
            if (periodic) {
                val newItems = arrayListOf<ArticleHeaderItem?>().also {
                    mData.filter { item ->
                        isSortingItem(item)
                    }.let { list ->
                        it.addAll(list)
                    }
                }
                val oldSize = mData.size
                val diffSize = oldSize - newItems.size
                mData.clear()
                mData.addAll(newItems)
                if (diffSize > 0) notifyItemRangeRemoved(newItems.size, diffSize)
            } else {
                if (mData.isNotEmpty() && mData.any { isSortingItem(it) }) headerCount -= 1
                mData.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * When the carousel follows the books header directly, the carousel is removed first so the
     * header's index stays valid, and a single range is reported. Otherwise each row is removed on
     * its own, and the carousel index is looked up again because removing the header may have
     * shifted it. The shared subscription is cleared even when no row was found.
     */
    fun removeBooksSection() {
        val booksItem = mData.indexOfFirst { isBooksItem(it) }
        val carousel = mData.indexOfFirst { isBooksCarouselItem(it) }
        if (booksItem >= 0 && carousel == booksItem + 1) {
            mData.removeAt(carousel)
            mData.removeAt(booksItem)
            headerCount -= 2
            notifyItemRangeRemoved(booksItem, 2)
        } else {
            if (booksItem >= 0) {
                mData.removeAt(booksItem)
                headerCount -= 1
                notifyItemRemoved(booksItem)
            }
            val carouselIndex = mData.indexOfFirst { isBooksCarouselItem(it) }
            if (carouselIndex >= 0) {
                mData.removeAt(carouselIndex)
                headerCount -= 1
                notifyItemRemoved(carouselIndex)
            }
        }
        subscription.clear()
    }

    /**
     * Follows the same removal rules as removeBooksSection, but leaves the shared subscription
     * alone.
     */
    fun removeInterestsSection() {
        val interestsItem = mData.indexOfFirst { isInterestsItem(it) }
        val carousel = mData.indexOfFirst { isInterestsCarouselItem(it) }
        if (interestsItem >= 0 && carousel == interestsItem + 1) {
            mData.removeAt(carousel)
            mData.removeAt(interestsItem)
            headerCount -= 2
            notifyItemRangeRemoved(interestsItem, 2)
        } else {
            if (interestsItem >= 0) {
                mData.removeAt(interestsItem)
                headerCount -= 1
                notifyItemRemoved(interestsItem)
            }
            val carouselIndex = mData.indexOfFirst { isInterestsCarouselItem(it) }
            if (carouselIndex >= 0) {
                mData.removeAt(carouselIndex)
                headerCount -= 1
                notifyItemRemoved(carouselIndex)
            }
        }
    }

    /**
     * Removes only the first footer row and leaves headerCount unchanged, since the footer is
     * never counted as a header.
     */
    fun removeLoadStoriesItem() {
        val loadStoriesIndex = mData.indexOfFirst { it?.item is SearchResultsArticlesView.FooterItem }
        if (loadStoriesIndex != -1) {
            mData.removeAt(loadStoriesIndex)
            notifyItemRemoved(loadStoriesIndex)
        }
    }

    /**
     * Removes index 0 twice, which takes out the first two rows that startsWithPublications
     * identified as the pair.
     */
    fun removePublicationsSection() {
        if (startsWithPublications()) {
            mData.removeAt(0)
            mData.removeAt(0)
            headerCount -= 2
            notifyItemRangeRemoved(0, 2)
        }
    }

    /**
     * Stores the nested carousel's scroll state in pendingFeedItems, matching on the holder's view
     * type. The books and interests keys include nestedCarousels, so for example
     * "booksCarouseltrue" and "booksCarouselfalse" never share a state. The bind methods and
     * showAllNewspapers read these entries back. Nothing is saved once the view model is gone.
     */
    fun saveCarouselState(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            // publications carousel
            19 -> {
                val view = holder.itemView as PublicationsSectionView
                viewModelRef.get()?.pendingFeedItems?.let {
                    it["publicationsCarousel"] = view.recyclerState
                }
            }
            // books carousel
            27 -> {
                val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.nested_books_carousel)
                viewModelRef.get()?.pendingFeedItems?.let {
                    val key = "booksCarousel${nestedCarousels}"
                    it[key] = recyclerView.layoutManager?.onSaveInstanceState()
                }
            }
            // interests carousel
            21 -> {
                val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                viewModelRef.get()?.pendingFeedItems?.let {
                    val key = "interestsCarousel${nestedCarousels}"
                    it[key] = recyclerView.layoutManager?.onSaveInstanceState()
                }
            }
        }
    }

    /**
     * Requests the next page of stories only when no publications search is pending and the latest
     * state is a non-empty success for the current query. It sets the inherited isLoading flag
     * before calling searchArticles.
     */
    fun onLoadingChangedImpl() {
        if (!searchRequested) {
            val viewModel = viewModelRef.get()
            if (viewModel != null) {
                val state = viewModel.articlesQueryState.value as Resource<*>?
                if (state is Resource.Success<*>) {
                    val result = state.data as ArticlesSearchResult
                    if (!result.items.isNullOrEmpty() && isSameQuery(result)) {
                        isLoading = true
                        viewModel.searchArticles()
                    }
                }
            }
        }
    }

    /**
     * Each observe call needs a live lifecycle owner; if it has been collected, that observer is
     * simply not registered. The same observer instances are removed in
     * onDetachedFromRecyclerView, so these fields must keep pointing to the same objects.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        lifecycleOwnerRef.get()?.let {
            viewModelRef.get()?.articlesQueryState?.observe(it, articlesObserver)
            viewModelRef.get()?.articlesQueryState?.observe(it, searchResultsObserver)
        }
        if (nestedCarousels) {
            lifecycleOwnerRef.get()?.let {
                viewModelRef.get()?.articlesQueryText?.observe(it, publicationsHeaderObserver)
                viewModelRef.get()?.articlesQueryText?.observe(it, publicationsObserver)
            }
            if (hasInterests) {
                lifecycleOwnerRef.get()?.let {
                    viewModelRef.get()?.feedSearchState?.observe(it, interestsObserver)
                }
            }
            if (hasBooks) {
                lifecycleOwnerRef.get()?.let {
                    viewModelRef.get()?.bookSearchState?.observe(it, booksObserver)
                }
            }
            lifecycleOwnerRef.get()?.let {
                viewModelRef.get()?.selectedBookState?.observe(it, storiesObserver)
            }
        }
    }

    /**
     * Unregisters under the same nestedCarousels, hasInterests and hasBooks conditions used when
     * registering, so each removeObserver pairs with an earlier observe call.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewModelRef.get()?.articlesQueryState?.removeObserver(articlesObserver)
        viewModelRef.get()?.articlesQueryState?.removeObserver(searchResultsObserver)
        if (nestedCarousels) {
            viewModelRef.get()?.articlesQueryText?.removeObserver(publicationsHeaderObserver)
            viewModelRef.get()?.articlesQueryText?.removeObserver(publicationsObserver)
            if (hasInterests) viewModelRef.get()?.feedSearchState?.removeObserver(interestsObserver)
            if (hasBooks) viewModelRef.get()?.bookSearchState?.removeObserver(booksObserver)
            viewModelRef.get()?.selectedBookState?.removeObserver(storiesObserver)
        }
    }

    /**
     * The carousel state is captured here, before the holder is reused, so the next bind of that
     * carousel can restore its scroll position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        saveCarouselState(holder)
    }

    /**
     * Every branch assigns viewHolder before it is returned, and unknown view types go to the
     * superclass.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder3<*> {
        lateinit var viewHolder: ArticleViewHolder3<*>
        when (viewType) {
            // loading placeholder
            -5 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.article_placeholder, parent, false)
                // Starts the animated placeholder background as soon as the view is inflated. The
                // background must be an AnimatedVectorDrawable for this cast to succeed.
                val drawable = v.findViewById<View>(R.id.article_placeholder_image).background as AnimatedVectorDrawable
                drawable.start()
                viewHolder = PlaceholderViewHolder(v)
            }
            // publications carousel
            19 -> {
                // Swaps in the nested carousel layout and an adapter factory that shares this
                // adapter's subscription.
                val view = object : PublicationsSectionView(parent.context, null) {
                    override val layoutId: Int get() {
                        return R.layout.publications_viewpager2_nested_carousel_view
                    }
                    override fun createAdapter(
                        baseUrl: String,
                        pageSize: Point,
                        mode: NewspaperFilter.FilterMode
                    ): BasePublicationAdapter {
                        return NewspaperItemFactory(baseUrl, pageSize, mode, subscription)
                    }
                }
                viewHolder = PublicationsViewHolder(view, this)
            }
            // books carousel
            27 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewpager2_nested_books, parent, false)
                val recyclerView = view.findViewById<RecyclerView>(R.id.nested_books_carousel)
                recyclerView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                val itemSpacing = parent.context.resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
                recyclerView.addItemDecoration(LeftInsetDecoration(itemSpacing))
                val bookClickListener = object : BooksCarouselAdapter.BookClickListener {
                    override fun onBookClick(book: Book) {
                        val viewModel = viewModelRef.get()
                        if (viewModel != null) {
                            // Posting to selectedBookState triggers storiesObserver, which
                            // replaces the carousels with the story list. postValue delivers the
                            // value on the main thread, so this happens after the click handler
                            // returns.
                            viewModel.selectedBookState.postValue(book)
                            (Locator2.component as AppComponent2).analytics.trackSearchBookClick(true)
                        }
                    }
                    override fun onPageChanged(numPages: Int, activeIndex: Int) {
                    }
                }
                // The book cells are sized with the publication cell width and height dimensions.
                val cellSize = Point(
                    parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
                    parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                )
                val nestedBookAdapter = BooksCarouselAdapter(
                    cellSize,
                    bookClickListener,
                    subscription,
                    openBookHelper,
                    booksRepository
                )
                recyclerView.adapter = nestedBookAdapter
                viewHolder = BooksCarouselViewHolder(view, this, recyclerView, nestedBookAdapter)
            }
            // interests carousel
            21 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewpager2_nested_interests, parent, false)
                val recyclerView = view.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                recyclerView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                val imageLoader = InterestImageLoader()
                val callback = object : InterestImageLoader.Callback {
                    override fun onSelected(interest: Interest) {
                        viewModelRef.get()?.openInterest(interest)
                        (Locator2.component as AppComponent2).analytics.trackSearchInterestClick(true)
                    }
                    override fun loadImage(url: String, size: Int, onLoaded: (Bitmap) -> Unit) {
                        // Images are loaded as bitmaps into a size-by-size target and handed to
                        // onLoaded when ready.
                        Glide.with(parent.context).asBitmap().load(url).into(ArticleImageTarget(size, onLoaded))
                    }
                }
                imageLoader.callback = callback
                val nestedInterestAdapter = InterestAdapter(imageLoader, true)
                recyclerView.adapter = nestedInterestAdapter
                // Turns off nested scrolling on the outer carousel view.
                view.isNestedScrollingEnabled = false
                recyclerView.addOnScrollListener(object :
                    RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // A negative count is ignored. Otherwise, fewer than 20 remaining items
                        // asks the view model for the next feed page. This can fire on every
                        // scroll event.
                        val count = with(AppUtils) { recyclerView.getRemainingItemCount() }
                        if (count < 0) return
                        if (count < 20) {
                            viewModelRef.get()?.loadNextFeedPage()
                        }
                    }
                })
                viewHolder = InterestsCarouselViewHolder(view, this, recyclerView, nestedInterestAdapter)
            }
            // sorting header
            20 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.sorting_item_for_articles, parent, false)
                viewHolder = SortingViewHolder(layout, this)
            }
            // "load stories" item
            22 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.search_load_stories, parent, false)
                viewHolder = LoadStoriesViewHolder(layout, this)
            }
            else -> viewHolder = super.onCreateViewHolder(parent, viewType)
        }
        return viewHolder
    }

    /**
     * Mutates each item's spanSize in place and returns the same list it was given.
     */
    override fun setSpans(result: List<ArticleHeaderItem>): List<ArticleHeaderItem> {
        // Tablets use span 1 and phones span 2.
        if (AppUtils.isTablet()) {
            result.forEach {
                it.spanSize = 1
            }
        } else {
            result.forEach {
                it.spanSize = 2
            }
        }
        return result
    }

    /**
     * Appends, at the end of mData, a stories header in the nested layout or a sorting row
     * otherwise, unless one already exists. It returns 0 or 1, adds the same number to
     * headerCount, and sends no notification, so the caller must notify the RecyclerView.
     */
    fun addSearchStoriesHeader(): Int {
        var addedCount = 0
        if (nestedCarousels) {
            val header = mData.firstOrNull { isSearchStoriesItem(it) }
            if (header == null) {
                mData.add(ArticleHeaderItem(TypedItem(TypedItem.EntryType.SEARCH_STORIES)))
                addedCount = 1
            }
        } else {
            val header = mData.firstOrNull { isSortingItem(it) }
            if (header == null) {
                mData.add(ArticleHeaderItem(SearchResultsArticlesView.EmptyItem()))
                addedCount = 1
            }
        }
        headerCount += addedCount
        return addedCount
    }

    /**
     * The footer is added only in the nested layout and only while stories for the current text
     * are not loaded: either the state is Idle, or the last success was for another query. For
     * example, text "rome" with a result for "paris" adds the footer. A null state adds nothing,
     * and an existing footer is not duplicated.
     */
    fun addLoadStoriesItem() {
        if (nestedCarousels) {
            val state = viewModelRef.get()?.articlesQueryState?.value as Resource<*>?
            val queryNeedsNewSearch = state is Resource.Idle<*> ||
                state is Resource.Success<*> && !isSameQuery(state.data as ArticlesSearchResult)
            if (queryNeedsNewSearch) {
                val loadItem = mData.firstOrNull { it?.item is SearchResultsArticlesView.FooterItem }
                if (loadItem == null) {
                    mData.add(ArticleHeaderItem(SearchResultsArticlesView.FooterItem()))
                    notifyItemInserted(mData.size - 1)
                }
            }
        }
    }

    /**
     * Returns the stored result's items only when they belong to the current query. It returns an
     * empty list for null items, an absent state or a different query.
     */
    fun currentItems(): List<FeedItem> {
        val state = viewModelRef.get()?.articlesQueryState?.value as Resource<*>?
        val stories = state?.data as ArticlesSearchResult?
        return if (stories != null) {
            if (isSameQuery(stories)) stories.items ?: arrayListOf()
            else arrayListOf()
        } else {
            arrayListOf()
        }
    }

    /**
     * Binds the sort spinner for the flat layout's sorting row.
     */
    class SortingViewHolder(
        val view: View,
        private val adapter: SearchResultsArticlesAdapter
    ) : ArticleViewHolder3<FeedItem>(view) {

        override fun bind(
            service: Service,
            entry: FeedItem,
            listener: HomeFeedListener,
            callback: ArticleCallbacks?,
            articlePreviewLayoutManager: ImagePicker,
            mode: ReadingSource
        ) {
            entry as SearchResultsArticlesView.EmptyItem
            val viewModel = adapter.viewModelRef.get()
            if (viewModel == null) return
            val view = itemView
            val sortingToApply = viewModel.searchRepository.sorting
            val sortingOptions = listOf(
                SortOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
                SortOption(SortOrder.Date, view.context.getString(R.string.most_recently_published))
            )
            // One IntRef is shared by the spinner adapter and the listener, so both see the same
            // selected index. If the repository's sorting is not among the options, index 0 is
            // used.
            val selection = Ref.IntRef()
            selection.element = sortingOptions.indexOfFirst { it.sorting == sortingToApply }
            if (selection.element < 0) selection.element = 0
            val adapterSpinner = SortingSpinnerAdapter(sortingOptions, selection, itemView.context)
            adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinner = view.findViewById<Spinner>(R.id.publications_sorting_spinner)
            spinner.adapter = adapterSpinner
            spinner.setSelection(selection.element, false)
            // The listener is attached only after the adapter and the initial selection are set.
            spinner.onItemSelectedListener = SearchSortItemSelectedListener(adapterSpinner, selection, adapter)
        }

        override fun unbind() {}

    }

    /**
     * Binds the "load stories" footer row.
     */
    class LoadStoriesViewHolder(
        val view: View,
        private val adapter: SearchResultsArticlesAdapter
    ) : ArticleViewHolder3<FeedItem>(view) {

        override fun bind(
            service: Service,
            entry: FeedItem,
            listener: HomeFeedListener,
            callback: ArticleCallbacks?,
            articlePreviewLayoutManager: ImagePicker,
            mode: ReadingSource
        ) {
            entry as SearchResultsArticlesView.FooterItem
            val view = itemView
            val loadStories = view.findViewById<TextView>(R.id.load_stories)
            // The footer is removed before the search starts, and searchResultsObserver handles
            // the result that comes back.
            loadStories.setOnClickListener {
                adapter.removeLoadStoriesItem()
                adapter.viewModelRef.get()?.searchArticles()
            }
        }

        override fun unbind() {}

    }

    /**
     * Observes bookSearchState only while bound: bind registers it and unbind removes it. unbind
     * also clears the adapter's shared subscription.
     */
    class BooksCarouselViewHolder(
        view: View,
        private val adapter: SearchResultsArticlesAdapter,
        private val recycler: RecyclerView,
        private val bookAdapter: BooksCarouselAdapter,
    ) : ArticleViewHolder3<FeedItem>(view), Observer<Any?> {

        override fun onChanged(response: Any?) {
            if (response is Resource.Success<*>) {
                // Each book is wrapped as a HubItem.SingleBook, and the whole list replaces the
                // carousel's items.
                val books = response.data as Iterable<Book>
                val entries = books.map { HubItem.SingleBook(it) }
                bookAdapter.setItems(entries)
            }
        }

        override fun bind(service: Service, entry: FeedItem, listener: HomeFeedListener, callback: ArticleCallbacks?, articlePreviewLayoutManager: ImagePicker, mode: ReadingSource) {
            entry as SearchResultsArticlesView.HeaderItem
            val viewModel = adapter.viewModelRef.get()
            val owner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && owner != null) {
                viewModel.bookSearchState.observe(owner, this)
            }
            val layoutManager = recycler.layoutManager
            if (layoutManager != null) {
                // Restores the state saved by saveCarouselState under the same key. The lookup
                // gives null when nothing was saved.
                layoutManager.onRestoreInstanceState(viewModel?.pendingFeedItems?.get("booksCarousel${adapter.nestedCarousels}"))
            }
        }

        override fun unbind() {
            adapter.viewModelRef.get()?.bookSearchState?.removeObserver(this)
            adapter.subscription.clear()
        }

    }

    /**
     * Observes feedSearchState while bound and feeds the nested InterestAdapter; unbind removes
     * the observer.
     */
    class InterestsCarouselViewHolder(
        view: View,
        private val adapter: SearchResultsArticlesAdapter,
        private val recycler: RecyclerView,
        private val interestAdapter: InterestAdapter,
    ) : ArticleViewHolder3<FeedItem>(view), Observer<Any?> {

        override fun onChanged(response: Any?) {
            if (response is Resource.Success<*>) {
                // Null data is submitted as an empty list, which clears the carousel.
                val data = response.data as List<Interest>?
                InterestAdapter.submitInterests(interestAdapter, data ?: emptyList())
            }
        }

        override fun bind(
            service: Service,
            entry: FeedItem,
            listener: HomeFeedListener,
            callback: ArticleCallbacks?,
            articlePreviewLayoutManager: ImagePicker,
            mode: ReadingSource
        ) {
            entry as SearchResultsArticlesView.LoadingItem
            val viewModel = adapter.viewModelRef.get()
            val owner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && owner != null) {
                viewModel.feedSearchState.observe(owner, this)
            }
            val layoutManager = recycler.layoutManager
            if (layoutManager != null) {
                // Restores from the same interests key that saveCarouselState writes.
                layoutManager.onRestoreInstanceState(viewModel?.pendingFeedItems?.get("interestsCarousel${adapter.nestedCarousels}"))
            }
        }

        override fun unbind() {
            adapter.viewModelRef.get()?.feedSearchState?.removeObserver(this)
        }

    }

    /**
     * Observes articlesQueryText while bound and fills the publications carousel from each
     * successful result.
     */
    class PublicationsViewHolder(
        val sectionView: PublicationsSectionView,
        private val adapter: SearchResultsArticlesAdapter
    ) : ArticleViewHolder3<FeedItem>(sectionView), Observer<Any?> {

        override fun bind(service: Service, entry: FeedItem, listener: HomeFeedListener, callback: ArticleCallbacks?, articlePreviewLayoutManager: ImagePicker, mode: ReadingSource) {
            entry as SearchResultsArticlesView.DividerItem
            val viewModel = adapter.viewModelRef.get()
            val owner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && owner != null) {
                viewModel.articlesQueryText.observe(owner, this)
            }
        }

        override fun unbind() {
            adapter.viewModelRef.get()?.articlesQueryText?.removeObserver(this)
        }

        override fun onChanged(data: Any?) {
            if (data is Resource.Success<*>) {
                val res = data.data as PublicationsSearchResult?
                val newspapers = res?.newspapers?.data ?: emptyList()
                // Each newspaper becomes HubItemView.Publication(HubItem.Newspaper(it, true)); a
                // null result or null newspaper data gives an empty list.
                val items = newspapers.map {
                    val item = HubItem.Newspaper(it, true)
                    HubItemView.Publication(item)
                }
                val carousel = sectionView.itemsRecycler.adapter
                val q = adapter.viewModelRef.get()?.searchRepository?.searchText ?: ""
                // When the current carousel adapter's baseUrl equals the search text, only its
                // list is replaced. Otherwise showAllNewspapers rebuilds the carousel with the
                // text and the saved scroll state.
                if (carousel is BasePublicationAdapter && carousel.baseUrl == q) {
                    carousel.submitList(items)
                } else {
                    val state = adapter.viewModelRef.get()?.pendingFeedItems?.get("publicationsCarousel")
                    sectionView.showAllNewspapers(items, q, state)
                }
            }
        }

    }

    /**
     * A Glide target with equal width and height that passes the loaded bitmap to the callback.
     * Clearing needs no work because the bitmap has already been handed over.
     */
    class ArticleImageTarget(size: Int, private val callback: (Bitmap) -> Unit) : CustomTarget<Bitmap>(size, size) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback(resource)
        }
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    /**
     * toString returns the label, so anything that renders options through toString, such as the
     * spinner, shows the label text.
     */
    class SortOption(@JvmField val sorting: SortOrder, val label: String) {
        override fun toString() = label
    }

}
