/*
 * Shows book search results in a vertical grid whose contents follow the view model's
 * bookSearchState LiveData. The class must be constructed and then have init called before results
 * appear: init sizes the cells from the screen width, attaches a BooksCarouselAdapter, restores
 * the saved scroll position and registers both the status helper and this view as observers.
 * onChanged turns each Resource into adapter items and sets the hasMore flag. onPageChanged reads
 * that flag, sets the state to Loading and then fetches the next page through the view model's
 * repository. On detach the view saves its scroll state under stateKey, disposes its subscriptions
 * and runs onClear once.
 */
package com.evsanor.pressreader.android.publications.view

import catalog.BooksCarouselAdapter
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookCatalog
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import app.events.MultiConsumer
import app.issue2.TaskCallback
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.connection.Resource
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.decoration.BottomSpacingDecoration
import app.di3.PressReaderApp
import io.reactivex.disposables.CompositeDisposable
import app.filter2.SearchViewModel2
import app.issue.BookLicenseController
import io.reactivex.android.schedulers.AndroidSchedulers
import app.publications2.SearchBooksSpanSizeLookup
import app.publications2.SearchStatusObserver
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Implementing Observer<Any?> lets this view be registered directly on bookSearchState, and the
 * adapter reports clicks and page changes back through BookClickListener.
 */
class SearchResultsBooksView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr), Observer<Any?>, BooksCarouselAdapter.BookClickListener {

    private var onClearListener: (() -> Unit)? = null

    var onClear: (() -> Unit)?
        get() = onClearListener
        set(value) { onClearListener = value }

    /**
     * Handed to the adapter in init and disposed in onDetachedFromWindow.
     */
    private val disposables = CompositeDisposable()

    /**
     * Acts as an unset marker: setUpItemsRecycler uses it as the left padding only when it is
     * above ZERO_INDEX.
     */
    private var defaultPosition: Int = -1

    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView
    /**
     * These are declared above the init block because setUpItemsRecycler reads them from there,
     * and properties declared below init are not yet assigned while it runs.
     */
    private val verticalCellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    private val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    init {
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.also {
            loadingStatusView = findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)
            setUpItemsRecycler()
        }
    }

    private val helper = SearchStatusObserver(this, context)
    /**
     * Starts empty, so onBookClick, onPageChanged and onDetachedFromWindow do nothing with the
     * view model until init has run.
     */
    private var viewModelRef = WeakReference<SearchViewModel2>(null)

    private var openBookHelperRef: WeakReference<BookLicenseController>? = null
    private var booksRepositoryRef: WeakReference<BookCatalog>? = null

    /**
     * Only this constructor fills the weak references that init passes to the adapter; with the
     * two-argument constructor the adapter receives nulls.
     */
    constructor(context: Context, openBookHelper: BookLicenseController, booksRepository: BookCatalog) : this(context, null) {
        openBookHelperRef = WeakReference(openBookHelper)
        booksRepositoryRef = WeakReference(booksRepository)
    }

    /** Binds the grid to the book search the way SearchResultsPublicationsView.init binds publications. */
    fun init(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel2) {
        viewModelRef = WeakReference(viewModel)
        val columnCount = resources.getInteger(R.integer.publications_column_count)
        // Width left for each cell after padding and spacing, e.g. a 1080 px screen with padding
        // 16 and 8, cellSpacing 8 and 3 columns gives (1080-24-24)/3 = 344, and the height is
        // 344*1.29 = 443.
        val itemWidth = (resources.displayMetrics.widthPixels - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - cellSpacing * columnCount) / columnCount
        itemsRecycler.adapter = BooksCarouselAdapter(Point(itemWidth, (itemWidth * 1.29f).toInt()), this, disposables,
            openBookHelperRef?.get(), booksRepositoryRef?.get())
        // Restores the scroll state that onDetachedFromWindow saved under stateKey.
        itemsRecycler.layoutManager?.onRestoreInstanceState(viewModel.pendingFeedItems[stateKey])
        viewModel.bookSearchState.observe(lifecycleOwner, helper)
        viewModel.bookSearchState.observe(lifecycleOwner, this)
    }

    private fun setUpItemsRecycler() {
        // Removes any earlier decorations so a repeated setup does not stack the bottom spacing.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }

        val columnCount = resources.getInteger(R.integer.publications_column_count)

        itemsRecycler.layoutManager = GridLayoutManager(context, columnCount).apply {
            orientation = RecyclerView.VERTICAL
            spanSizeLookup = SearchBooksSpanSizeLookup(this@SearchResultsBooksView, columnCount)
        }

        itemsRecycler.addItemDecoration(BottomSpacingDecoration(verticalCellSpacing).apply {
            // Cells of this class get no bottom spacing.
            excludedClasses = mutableListOf(ServiceSelectionFrameLayout::class.java)
        })

        // With defaultPosition at -1 the edge padding dimension is used, e.g. 16 px.
        val colStart = defaultPosition
            .takeIf { it > ZERO_INDEX }
            ?: resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

        // The right side is reduced by one cellSpacing, so edge padding 16 and spacing 8 give 16
        // on the left and 8 on the right.
        itemsRecycler.setPadding(
            colStart,
            itemsRecycler.paddingTop,
            colStart - cellSpacing,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * Shared key for the scroll state saved on detach and restored in init.
     */
    private val stateKey = "booksTab"
    /**
     * Gates onPageChanged. It is cleared by Idle and by failure states and refreshed by each
     * Success.
     */
    private var hasMore = true

    /**
     * A null value is ignored. Any non-null value is cast to Resource, and the adapter must
     * already be a BooksCarouselAdapter, so init has to come first.
     */
    override fun onChanged(value: Any?) {
        (value as Resource<*>?)?.also { state ->
            val adapter = (itemsRecycler.adapter as BooksCarouselAdapter)
            when (state) {
                is Resource.Success -> {
                    adapter.setItems((state.data as Iterable<Book>).map { HubItem.SingleBook(it) })
                    // The stale flag of a Success is read as "more pages remain".
                    hasMore = state.stale
                }

                is Resource.Loading -> {
                    // A Loading state that still carries books keeps the current items, so the
                    // list stays visible while a next page loads; a null or empty one clears the
                    // grid.
                    if ((state.data as Collection<Book>?).isNullOrEmpty()) adapter.setItems(null)
                }

                is Resource.Idle -> {
                    hasMore = false
                    adapter.setItems(null)
                    adapter.notifyDataSetChanged()
                }

                else -> {
                    // Failure or any other state stops paging until a later Success sets hasMore
                    // again.
                    hasMore = false
                }
            }
        }
    }

    override fun onBookClick(book: Book) {
        val model = viewModelRef.get() ?: return
        // postValue hands the book over asynchronously through the view model, after which global
        // search mode is switched off.
        model.selectedBookState.postValue(book)
        PressReaderApp.getInstance().appState.setSearchActive(false)
    }

    /**
     * Requests the next page once the last position is within half a page of the end.
     * */
    override fun onPageChanged(last: Int, item: Int) {
        viewModelRef.get()?.takeIf {
            // Fires when the last position is past the half-page mark, e.g. a page size of 20 and
            // 40 items need last above 30.
            last > item - (it.booksPageSize / 2)
        }?.also { viewModel ->
            if (hasMore && viewModel.bookSearchState.value !is Resource.Loading<*>) {
                // Captures the current list before the state is replaced, so the result handler
                // receives the books already shown.
                val items = (viewModel.bookSearchState.value as? Resource<List<Book>>)?.data
                // toLoading(true) keeps the existing data, so onChanged does not clear the grid.
                viewModel.bookSearchState.setValue((viewModel.bookSearchState.value as? Resource<List<Book>>)?.let { it.toLoading(true) })
                // The search runs on the IO scheduler and delivers on the main thread, using the
                // last query, the page size and the stored page token.
                val search = viewModel.booksRepository.searchBooks(viewModel.lastBooksQuery, viewModel.booksPageSize, viewModel.booksPageToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                val observer = ConsumerSingleObserver<BookPagedResult>(MultiConsumer(items, viewModel, 14), TaskCallback(viewModel, 5))
                search.subscribe(observer)
                // The subscription is owned by the view model's disposables, not this view's, so
                // detaching the view does not cancel it.
                viewModel.booksDisposables.add(observer)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Saves the scroll position so a later init can restore it.
        viewModelRef.get()?.also { viewModel ->
            viewModel.pendingFeedItems?.put(stateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }
        disposables.dispose()
        // The callback runs once and is then dropped, so a second detach does not call it again.
        onClearListener?.invoke()
        onClearListener = null
    }

    /**
     * Changes only the bottom padding and keeps the other three sides.
     */
    fun setBottomOffset(bo: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, bo)
    }

    /**
     * Changes only the top padding and keeps the other three sides.
     */
    fun setTopOffset(to: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, to, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
