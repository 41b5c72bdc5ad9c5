/*
 * Shows one section of publications in a RecyclerView laid out either as a horizontal carousel or
 * as a grid, chosen once during construction from open properties that subclasses override.
 * Because init reads those properties while the base class is being built, overrides must not rely
 * on subclass fields. Each showNewspapers call builds a fresh BasePublicationAdapter sized by
 * computeItemWidth and computeItemSize, then restores a layout manager state that the
 * recyclerState property saved earlier. Scroll events reach onItemsScrolled, which tells
 * scrollListener when few items remain.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ui.BasePublicationAdapter
import app.decoration.BottomSpacingDecoration
import app.decoration.LeftInsetDecoration
import app.display.AppUtils
import app.publications2.PublicationsSectionScrollListener
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import kotlin.math.min

open class PublicationsSectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface ScrollListener {
        fun onScrolled()
    }

    /**
     * Null when no layout manager is set; meant to be passed back into showNewspapers to restore
     * the scroll position.
     */
    val recyclerState: Parcelable?
        get() = itemsRecycler.layoutManager?.onSaveInstanceState()

    lateinit var itemsRecycler: RecyclerView
    var idObject: Any? = null

    val subscription = CompositeDisposable()
    var haveIssues = false
    var linkedService = false

    var scrollListener: ScrollListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(layoutId, this)
            ?.apply {
            itemsRecycler = findViewById(R.id.publications_carousel_items_view)
            // The base class returns true, so the grid branch runs only for subclasses that
            // override isCarouselLayout.
            if (isCarouselLayout) {
                itemsRecycler.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(LeftInsetDecoration(cellSpacing))
            } else {
                itemsRecycler.layoutManager = GridLayoutManager(context, gridSpanCount)
                itemsRecycler.addItemDecoration(BottomSpacingDecoration(cellSpacing))
                val edgePadding = gridEdgePadding
                // This local shadows the cellSpacing property: the grid padding uses the raw
                // dimension, while the decoration above uses the overridable value.
                val cellSpacing =
                    resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
                itemsRecycler.setPadding(
                    edgePadding,
                    itemsRecycler.paddingTop,
                    edgePadding - cellSpacing,
                    itemsRecycler.paddingBottom
                )
            }
            itemsRecycler.isNestedScrollingEnabled = false
            itemsRecycler.addOnScrollListener(PublicationsSectionScrollListener(this@PublicationsSectionView))
        }
    }

    /**
     * itemWidth must be non-zero, since the height is scaled by dividing by it.
     */
    open fun computeItemSize(itemWidth: Int, itemHeight: Int): Point {
        if (AppUtils.isLargeScreen()) {
            return Point(itemWidth, itemHeight)
        } else {
            // On small screens at most two cells fit across the shorter side
            val screenSize = AppUtils.getRealScreenSize(context)
            // e.g. a 1080 by 2340 screen with spacing 16 gives (1080 - 64) / 2 = 508; a 600 by 780
            // cell becomes 508 by 780 * 508 / 600 = 660, while a 400 wide cell stays unchanged.
            val cellWidth =
                (min(screenSize.x, screenSize.y) - (cellSpacing * 4)) / 2
            return Point(
                min(itemWidth, cellWidth),
                (itemHeight * min(itemWidth, cellWidth)) / itemWidth
            )
        }
    }

    open fun showNewspapers(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        recyclerState: Parcelable?,
        mode: NewspaperFilter.FilterMode
    ) {
        // A new adapter replaces the old one on every call; all of them share this view's
        // subscription.
        val adapter = createAdapter(
            baseUrl,
            computeItemSize(computeItemWidth(), cellHeight),
            mode
        ).apply {
            submitList(newspapers)
        }
        itemsRecycler.adapter = adapter
        // State is restored after the new adapter is attached, so the saved position applies to
        // the new items.
        itemsRecycler.layoutManager?.apply {
            onRestoreInstanceState(recyclerState)
        }
    }

    open fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ): BasePublicationAdapter =
        BasePublicationAdapter(
            baseUrl, pageSize, isCarouselLayout, subscription, mode
        ).apply {
            // Labels and dates come from the flags at the moment the adapter is created.
            showLabels = this@PublicationsSectionView.haveIssues
            showDates = this@PublicationsSectionView.linkedService
        }

    /**
     * Returns the dimension width unless auto adjust is on and the screen is large.
     */
    open fun computeItemWidth(): Int {
        val equalizeWidth = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
        var itemWidth =
            context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        if (equalizeWidth && AppUtils.isLargeScreen()) {
            val screenWidth = AppUtils.getRealScreenSize(context).x
            val navBarWidth = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
            val bruteItemWidth = itemWidth + cellSpacing

            // Stretch or shrink the cell when the last one in a row would be cut badly
            val rest = ((screenWidth - navBarWidth) % bruteItemWidth).toDouble()
            if (rest > bruteItemWidth * 0.95) {
                itemWidth = (itemWidth * 1.05).toInt()
            } else if (rest < bruteItemWidth * 0.2) {
                itemWidth = (itemWidth * 0.9).toInt()
            }
        }
        return itemWidth
    }

    fun showAllNewspapers(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        recyclerState: Parcelable?
    ) {
        // Always uses FilterMode.All.
        showNewspapers(newspapers, baseUrl, recyclerState, NewspaperFilter.FilterMode.All)
    }

    fun unsubscribe() {
        // Clearing keeps the container usable, so later adapters can add to it again.
        subscription.clear()
    }

    open val isCarouselLayout: Boolean
        get() = true
    open val gridEdgePadding: Int
        get() = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
    open val gridSpanCount: Int
        get() = 2
    open val layoutId: Int
        get() = R.layout.publications_carousel_view
    open val cellHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
    open val cellSpacing: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    companion object {
        @JvmStatic
        fun onItemsScrolled(view: PublicationsSectionView, listView: RecyclerView) {
            val leftItems = with(AppUtils) { listView.getRemainingItemCount() }
            // Counts 0 to 4 notify the listener on every scroll callback; 5 or more, or a negative
            // count, does not.
            if (leftItems in 0..4) {
                view.scrollListener?.onScrolled()
            }
        }
    }
}
