/*
 * Shows publication search results as a vertical grid inside a frame and keeps the scroll position
 * across detach and re-attach. The constructor builds the grid, its spacing and padding. init must
 * run after the constructor because it sizes cells from that padding, installs the adapter and
 * only then subscribes to the view model's query text. Each update from that subscription reaches
 * onChanged. onDetachedFromWindow writes the layout manager state into the same view model map
 * that init reads from, then ends subscriptions.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Newspaper
import app.catalog.ui.ValueObserver
import app.connection.Resource
import app.decoration.BottomSpacingDecoration
import app.filter2.SearchViewModel2
import app.publications2.ResultsSpanSizeLookup
import com.evsanor.ledevoirandroid.R
import app.catalog.ui.SearchResultsPublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference
import io.reactivex.disposables.CompositeDisposable

class SearchResultsPublicationsView : FrameLayout, Observer<Any?> {
    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView
    /**
     * Invoked from onDetachedFromWindow and then reset to null, so each assigned callback fires at
     * most once.
     */
    var onClear: (() -> Unit)? = null

    /**
     * Shared with the adapter created in init and cleared on detach, which ends every subscription
     * added to it.
     */
    private val disposables = CompositeDisposable()

    private var edgePadding = -1
    /**
     * Newspapers taken out of their search position; onChanged drops them from the results and
     * re-inserts them right after the sorting header.
     */
    private val excludedNewspapers = arrayListOf<Newspaper>()
    private val verticalCellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    private var cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    private val valueObserver: ValueObserver = ValueObserver(this, context, 1)

    /**
     * Held weakly so this view does not keep the view model reachable; if the view model has been
     * collected, the scroll state is not saved on detach.
     */
    private var hostRef: WeakReference<SearchViewModel2?> = WeakReference(null)

    /**
     * Key under which the layout manager state is stored in, and restored from, the view model's
     * pendingFeedItems.
     */
    private val stateKey = "publicationsTab"

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val root = LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)
        root?.run {
            loadingStatusView = findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)

            // Removes any decorations from the inflated layout, so the bottom spacing added below
            // is the only one.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            val columnCount = resources.getInteger(R.integer.publications_column_count)
            val layoutManager = GridLayoutManager(context, columnCount).apply {
                orientation = GridLayoutManager.VERTICAL
                spanSizeLookup = ResultsSpanSizeLookup(this@SearchResultsPublicationsView, columnCount)
            }
            itemsRecycler.layoutManager = layoutManager
            // Adds vertical space under each cell except ServiceSelectionFrameLayout views, which
            // get none.
            val bottomSpacingDecoration = BottomSpacingDecoration(verticalCellSpacing).apply {
                excludedClasses = arrayListOf(ServiceSelectionFrameLayout::class.java)
            }
            itemsRecycler.addItemDecoration(bottomSpacingDecoration)

            // The field is still -1 when the constructor body runs, so the padding comes from the
            // dimension resource; this local shadows the field.
            val edgePadding = if (edgePadding > 0) edgePadding else resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            // Right padding is one cell spacing smaller than the left; init subtracts both
            // paddings when sizing cells, so the two must stay in step.
            itemsRecycler.setPadding(edgePadding, itemsRecycler.paddingTop, edgePadding - cellSpacing, itemsRecycler.paddingBottom)
        }
    }

    fun init(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel2) {
        hostRef = WeakReference(viewModel)
        val columnCount = resources.getInteger(R.integer.publications_column_count)
        // Width left after both paddings and one cell spacing per column, split evenly. For
        // example, a 1080 px display, paddings 32 and 16, spacing 16 and 3 columns give (1080 - 32
        // - 16 - 48) / 3 = 328, so cells are 328 x 423 with the 1.29 ratio. It uses the full
        // display width, not this view's width.
        val itemWidth = (resources.displayMetrics.widthPixels - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - cellSpacing * columnCount) / columnCount
        itemsRecycler.adapter = SearchResultsPublicationsAdapter(Point(itemWidth, (itemWidth * 1.29f).toInt()), disposables, viewModel)
        // Restores the position saved in onDetachedFromWindow; with no saved entry, null is
        // passed.
        itemsRecycler.layoutManager?.onRestoreInstanceState(viewModel.pendingFeedItems[stateKey])
        // Both observers get the same query-text updates; the adapter is set first because
        // onChanged casts it without a null check.
        viewModel.articlesQueryText.observe(lifecycleOwner, valueObserver)
        viewModel.articlesQueryText.observe(lifecycleOwner, this)
    }

    override fun onChanged(t: Any?) {
        // Null values are ignored; a value that is not a Resource fails this cast.
        val resource = t as Resource<*>? ?: return

        val adapter = itemsRecycler.adapter as SearchResultsPublicationsAdapter

        when (resource) {
            is Resource.Success -> {
                // Example: results [A, B, C] with B excluded become [A, C], then [Sorting, A, C],
                // then [Sorting, B, A, C].
                val result = resource.data as PublicationsSearchResult
                val filteredData = result.newspapers.data?.filter { !excludedNewspapers.contains(it) }
                val newspapers = filteredData?.map {
                    HubItemView.Publication(HubItem.Newspaper(it, false))
                }?.toMutableList<HubItemView<*>>()

                val excluded = excludedNewspapers.map {
                    HubItemView.Publication(HubItem.Newspaper(it, false))
                }.toMutableList()
                newspapers?.apply {

                    // The header goes to the front only when there are results and the last item
                    // is not already a header.
                    if (size > 0 && last() !is HubItemView.Sorting) {
                        add(0, HubItemView.Sorting())
                    }

                    // Excluded items follow the header from index 1, in their stored order.
                    if (excluded.isNotEmpty()) {
                        addAll(1, excluded)
                    }
                }

                adapter.submitList(newspapers)
                // The loading footer shows while the successful result is marked stale.
                adapter.setLoadingFooterVisible(resource.stale)
            }
            is Resource.Idle -> {
                // Empties the list; Resource states other than Success and Idle leave the current
                // list as it is.
                adapter.submitList(null)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Saves the layout manager state so the next init can restore the scroll position.
        hostRef.get()?.apply {
            val pendingState = pendingFeedItems
            pendingState?.put(stateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }

        // clear, unlike dispose, leaves the container usable, so the adapter can add subscriptions
        // again after a later init.
        disposables.clear()

        onClear?.invoke()
        onClear = null
    }

    fun setBottomOffset(offset: Int) {
        // Changes only the bottom padding and keeps the edge padding that cell sizing relies on.
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
