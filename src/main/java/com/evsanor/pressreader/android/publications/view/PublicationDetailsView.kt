/*
 * Shows publications in a vertical grid in one of two modes. In paged mode the grid adapter is
 * filled from the view model's issuesResult. Otherwise the newspapers passed in are submitted to a
 * flat publication adapter. The constructor inflates the layout, removes any existing decorations,
 * and installs a GridLayoutManager with a span lookup, a bottom-spacing decoration and horizontal
 * padding. bindPublications rebuilds the adapter only when needed, and does the rebuild in
 * doOnLayout so cell size can come from the measured width. onClear, pendingScrollAction and the
 * shared disposable bag carry cleanup and scroll requests across adapter swaps and attach/detach.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ui.PublicationDetailsGridAdapter
import app.catalog.ui.PublicationAdapter
import app.catalog.ui.PublicationsAdapter
import app.decoration.BottomSpacingDecoration
import app.filter2.PublicationViewModel
import app.publications2.PublicationDetailsAction
import app.publications2.PublicationDetailsSpanSizeLookup
import app.publications2.ViewStateObserver
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import androidx.core.view.doOnLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

class PublicationDetailsView : FrameLayout {

    /**
     * Assigned in the two-argument constructor; the one-argument constructor delegates there.
     */
    lateinit var itemsRecycler: RecyclerView
    /**
     * One disposable bag is passed to every adapter built here and is cleared on detach.
     */
    private val recycledViewPool = CompositeDisposable()
    /**
     * Holds the mode from the most recent bindPublications call; a change in it forces a new
     * adapter.
     */
    var paged: Boolean = false

    private val verticalCellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    private var horizontalCellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    /**
     * -1 means no override. applyPadding uses it only when it is above 0, so 0 also falls back to
     * the dimension resource.
     */
    private var edgePaddingOverride: Int = -1

    /**
     * Cleanup for the current paged adapter. It runs, then is dropped, before the next adapter is
     * built.
     */
    var onClear: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        if (view != null) {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)
            // Keeps removing index 0 until no decoration is left, so only the decoration added
            // below applies.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            val columnCount = resources.getInteger(R.integer.publications_column_count)
            val layoutManager = GridLayoutManager(context, columnCount)
                .apply {
                    orientation = RecyclerView.VERTICAL
                    spanSizeLookup = PublicationDetailsSpanSizeLookup(this@PublicationDetailsView, columnCount)
                }
            itemsRecycler.layoutManager = layoutManager
            itemsRecycler.addItemDecoration(
                BottomSpacingDecoration(verticalCellSpacing).apply {
                    // ServiceSelectionFrameLayout is listed as an excluded class for the
                    // bottom-spacing decoration.
                    excludedClasses = mutableListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
                }
            )
            applyPadding()
        }
    }

    fun bindPublications(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationViewModel,
        paged: Boolean,
        compact: Boolean = false,
        enableSearch: Boolean = true,
        enableSharing: Boolean = false
    ) {
        val currentAdapter = itemsRecycler.adapter
        // The adapter is rebuilt unless it is already a PublicationsAdapter and the mode is
        // unchanged; a null adapter also counts as a rebuild. When no rebuild happens, this call
        // submits nothing from newspapers.
        val recreateAdapter = (currentAdapter !is PublicationsAdapter) || this.paged != paged
        this.paged = paged

        if (recreateAdapter) {
            // doOnLayout waits for layout if none has happened yet or a layout is pending, so
            // measuredWidth is real when cell sizes are computed. Each call made before layout
            // queues its own action.
            doOnLayout {
                // The old paged cleanup runs before the new adapter is set and is then nulled, so
                // it cannot run twice.
                onClear?.invoke()
                onClear = null

                val columnCount = resources.getInteger(R.integer.publications_column_count)

                // Example: width 1080, left padding 32, right padding 16 (edge 32 minus spacing
                // 16), 3 columns and spacing 16 give 1080-32-16-48 = 984, so cells are 328 wide
                // and 328×1.29 = 423 tall after truncation.
                val availableWidth = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - (columnCount * horizontalCellSpacing)
                val cellWidth = availableWidth / columnCount
                val cellHeight = (cellWidth * 1.29f).toInt()

                // This reads the field, not the parameter, so when several binds come before
                // layout, the latest paged value decides.
                if (this.paged) {
                    itemsRecycler.adapter = PublicationDetailsGridAdapter(
                        Point(cellWidth, cellHeight),
                        recycledViewPool,
                        lifecycleOwner,
                        viewModel,
                        compact
                    ).apply {
                        isFeatured = true
                    }
                    // Paged mode gets its content from issuesResult, not from the
                    // newspapers argument.
                    viewModel.issuesResult.observe(lifecycleOwner, ViewStateObserver(this, viewModel, 0))
                    // Kept as onClear so that it runs before the next adapter replaces this one.
                    onClear = PublicationDetailsAction(this, lifecycleOwner, viewModel)
                } else {
                    itemsRecycler.adapter = PublicationAdapter(
                        Point(cellWidth, cellHeight),
                        recycledViewPool,
                        lifecycleOwner,
                        viewModel,
                        compact,
                        NewspaperFilter.FilterMode.All,
                        enableSearch,
                        enableSharing
                    )

                    val publications = newspapers.toHubItemViewPublications()
                    (itemsRecycler.adapter as PublicationsAdapter).submitList(publications)
                }

                // The pending scroll runs after either adapter is set and is then cleared. If the
                // replayed call stores a new pending action, this next line clears it.
                pendingScrollAction?.invoke()
                pendingScrollAction = null
            }
        }
    }

    // Scroll request made before the adapter exists; replayed once it is set
    private var pendingScrollAction: (() -> Unit)? = null

    /**
     * Each publication whose first item's issue date equals the given date exactly scrolls the
     * list to its index, so the last match wins. Without a grid adapter, only the latest request
     * is kept for replay.
     */
    fun scrollToDate(date: Date) {
        if (itemsRecycler.adapter is PublicationDetailsGridAdapter) {
            itemsRecycler.run {
                ((adapter as PublicationDetailsGridAdapter?)?.currentList)
                    ?.forEachIndexed { index, hubItemView ->
                        (hubItemView as? HubItemView.Publication)
                            ?.run {
                                // Date equality compares exact milliseconds. The cast throws if
                                // the first item is not a Newspaper.
                                if ((firstItem() as HubItem.Newspaper).newspaper.issueDate == date) {
                                    scrollToPosition(index)
                                }
                            }
                    }
            }
        } else {
            pendingScrollAction = { scrollToDate(date) }
        }
    }

    /**
     * The right side is the edge minus the cell spacing. With edge 32 and spacing 16 the padding
     * is 32 on the left and 16 on the right; the spacing is taken out again in the cell-width sum.
     */
    private fun applyPadding() {
        val edgePadding = if (edgePaddingOverride > 0) edgePaddingOverride else {
            resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        }

        itemsRecycler.setPadding(
            edgePadding, itemsRecycler.paddingTop,
            edgePadding - horizontalCellSpacing, itemsRecycler.paddingBottom
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Bound items subscribe again to the bag cleared at detach.
        itemsRecycler.adapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clears the subscriptions in the shared bag given to the adapters; the paged-mode
        // observers stay until a new adapter is built or the owner is destroyed.
        recycledViewPool.clear()
    }

    /**
     * Changes only the bottom padding and keeps the current values of the other three sides.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft, itemsRecycler.paddingTop,
            itemsRecycler.paddingRight, offset
        )
    }

    /**
     * The new spacing changes the padding now, but cell sizes follow it only when bindPublications
     * next builds an adapter.
     */
    fun setRecyclerHorizontalPaddings(edgePadding: Int, cellSpacing: Int) {
        edgePaddingOverride = edgePadding
        horizontalCellSpacing = cellSpacing
        applyPadding()
    }

    /**
     * Changes only the top padding and keeps the current values of the other three sides.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft, offset,
            itemsRecycler.paddingRight, itemsRecycler.paddingBottom
        )
    }
}
