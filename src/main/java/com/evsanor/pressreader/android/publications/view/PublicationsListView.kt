/*
 * Shows a list of hub items in a RecyclerView whose layout can switch between grid, vertical list
 * and horizontal carousel. Construction inflates the layout, gets a BookLicenseController from the
 * app component and applies grid mode. showNewspapers waits for layout, then either builds a
 * BasePublicationAdapter sized from the measured width or passes the list to the existing
 * PublicationsAdapter. setMode swaps the layout manager, decorations and padding, then rebuilds
 * the adapter from the old adapter's settings. Scroll events reach onItemsScrolled, which tells
 * the LoadListener when few items remain.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ui.BasePublicationAdapter
import app.catalog.ui.PublicationsAdapter
import app.catalog.ui.PublicationListAdapter
import app.decoration.BottomSpacingDecoration
import app.decoration.LeftInsetDecoration
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.display.AppUtils
import androidx.core.view.doOnLayout
import app.filter.LayoutMode
import app.issue.BookLicenseController
import app.publications2.PublicationsListScrollListener
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView

class PublicationsListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Read only when showNewspapers creates a new adapter, so changing it later does not relabel
     * an adapter that already exists.
     */
    var haveIssues = false
    var listener: LoadListener? = null
    /**
     * Handed to every adapter built in showNewspapers and kept by adapters rebuilt in setMode;
     * disposed on detach.
     */
    private val subscription = CompositeDisposable()

    lateinit var itemsRecycler: RecyclerView
    lateinit var openBookHelper: BookLicenseController

    private val verticalCellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    private val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    init {
        // The cast throws if the located component is not an AppComponent2.
        openBookHelper = (ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2).provideReader()
        LayoutInflater.from(context)
            .inflate(R.layout.publications_list_view, this)
            ?.apply {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)
            // itemsRecycler must be assigned before this call, since setMode works on it; no
            // adapter is set yet, so the adapter rebuild step at the end of setMode does nothing
            // here.
            setMode(LayoutMode.Grid)
            itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this@PublicationsListView))
        }
    }

    fun showNewspapers(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        mode: NewspaperFilter.FilterMode
    ) {
        // Dropping the adapter here makes the doOnLayout block below build a fresh adapter, even
        // for an empty list.
        if (newspapers.isEmpty()) {
            itemsRecycler.adapter = null
        }
        // The item size depends on the measured width, so wait for layout
        doOnLayout {
            val oldAdapter = itemsRecycler.adapter as? PublicationsAdapter
            if (oldAdapter == null) {
                val spanCount = resources.getInteger(R.integer.publications_column_count)
                // Each of spanCount cells gives up one cellSpacing, e.g. width 1080, paddings 48
                // and 32, spacing 16 and 3 columns give (1080 - 48 - 32 - 48) / 3 = 317 after
                // integer division.
                val itemWidth = (measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - cellSpacing * spanCount) / spanCount
                // Height is the width times 1.29, truncated: 317 gives 408.
                val itemHeight: Int = (itemWidth * 1.29f).toInt()
                val adapter = BasePublicationAdapter(
                    baseUrl,
                    Point(itemWidth, itemHeight),
                    false,
                    subscription,
                    mode,
                    openBookHelper
                )
                // showLabels is set before the list is submitted and before the adapter is
                // attached.
                adapter.showLabels = haveIssues
                adapter.submitList(newspapers)
                itemsRecycler.adapter = adapter
            } else {
                // The reused adapter keeps the cell size it was built with, so only the items
                // change even if the width has changed.
                oldAdapter.submitList(newspapers)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // dispose, unlike clear, leaves the container unusable; anything added to it afterwards is
        // disposed at once.
        subscription.dispose()
    }

    fun setMode(mode: LayoutMode) {
        // All decorations are removed first, so switching modes does not stack spacing from the
        // previous mode.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
        when (mode) {
            LayoutMode.Grid -> {
                val spanCount = resources.getInteger(R.integer.publications_column_count)
                itemsRecycler.layoutManager =
                    GridLayoutManager(context, spanCount).apply {
                        orientation = LinearLayoutManager.VERTICAL
                        // The adapter is looked up at each call, so the lookup follows whichever
                        // adapter is set later, including one replaced below.
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // View type 16 takes the full row
                                return when (itemsRecycler.adapter?.getItemViewType(position)) {
                                    16 -> spanCount
                                    else -> 1
                                }
                            }
                        }
                    }

                itemsRecycler.addItemDecoration(
                    BottomSpacingDecoration(verticalCellSpacing)
                )

                val edgePadding =
                    resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // Right padding is one cellSpacing less than the left, e.g. edge padding 24 and
                // spacing 16 give 24 left and 8 right.
                itemsRecycler.setPadding(
                    edgePadding,
                    itemsRecycler.paddingTop,
                    edgePadding - cellSpacing,
                    itemsRecycler.paddingBottom
                )
            }
            // This branch and the carousel branch leave padding alone, so padding set by an
            // earlier grid call stays.
            LayoutMode.List -> {
                itemsRecycler.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                itemsRecycler.addItemDecoration(
                    BottomSpacingDecoration(cellSpacing)
                )
            }
            LayoutMode.Carousel -> {
                itemsRecycler.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(LeftInsetDecoration(cellSpacing))
            }
            else -> Unit
        }
        (itemsRecycler.adapter as? PublicationsAdapter)?.let { oldAdapter ->
            itemsRecycler.adapter = when (mode) {
                // Runs only when the current adapter is a PublicationsAdapter; grid builds a
                // BasePublicationAdapter from the old settings without submitting a list, any
                // other mode wraps the old adapter.
                LayoutMode.Grid -> BasePublicationAdapter(
                    oldAdapter.baseUrl,
                    oldAdapter.pageSize,
                    oldAdapter.previewEnabled,
                    oldAdapter.subscription,
                    oldAdapter.filterMode,
                    oldAdapter.licenseController
                )
                else -> PublicationListAdapter(oldAdapter)
            }
        }
    }

    /**
     * Only the top padding changes; the sides and bottom keep what setMode or the layout gave
     * them.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

    interface LoadListener {
        fun onNearStart(view: PublicationsListView)
    }

    companion object {
        @JvmStatic
        fun onItemsScrolled(view: PublicationsListView, listView: RecyclerView) {
            // Runs on every scroll callback, so the listener can fire repeatedly while the
            // remaining count stays in range.
            val leftItems = with(AppUtils) { listView.getRemainingItemCount() }
            // Counts 0 to 4 notify the listener, e.g. 4 remaining fires and 5 does not; negative
            // counts are ignored.
            if (leftItems in 0..4) {
                view.listener?.onNearStart(view)
            }
        }
    }
}
