/*
 * Home-screen carousel of publications built on PublicationsSectionView. It supplies a
 * FeaturedThumbnailAdapter, its own layout, and cell sizes picked from dimension resources by the
 * app's multiPub flag and by singleTitle. Item clicks pass from the adapter's callback to the
 * Listener set on this view, and the empty-state button goes to onItemAction. singleTitle and
 * emptyViewEnabled are read only when the adapter is created or newspapers are shown, not watched
 * for changes.
 */
package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import app.catalog.ui.BasePublicationAdapter
import app.di3.PressReaderApp
import app.lordelor.FeaturedThumbnailAdapter

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class PublicationsHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PublicationsSectionView(context, attrs) {

    /**
     * Host callbacks: onItemClick for a tapped thumbnail, and onItemAction for the empty-state
     * choose-publications button.
     */
    interface Listener {
        fun onItemClick(itemView: View)
        fun onItemAction(itemView: View)
    }

    var listener: Listener? = null
    var singleTitle = false
    var emptyViewEnabled = false

    override fun showNewspapers(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        selectedId: Parcelable?,
        mode: NewspaperFilter.FilterMode
    ) {
        // The incoming mode is not forwarded; the superclass always receives FilterMode.All.
        super.showNewspapers(newspapers, baseUrl , selectedId, NewspaperFilter.FilterMode.All)

        val newspapersEmpty = newspapers.isEmpty()

        // When emptyViewEnabled is off, the recycler and empty view keep their current visibility;
        // when it is on, exactly one is shown. For example, an empty list hides the recycler and
        // shows the empty view.
        if (emptyViewEnabled) {
            itemsRecycler.visibility = if (newspapersEmpty) View.GONE else View.VISIBLE

            val emptyView = findViewById<View>(R.id.publications_carousel_empty_view)
            emptyView.visibility = if (newspapersEmpty) View.VISIBLE else View.GONE

            if (newspapersEmpty) {
                // The handler is attached only when the list is empty, and setOnClickListener
                // replaces any earlier one, so repeated calls don't stack handlers.
                findViewById<View>(R.id.publications_carousel_empty_btn_choose_publications).setOnClickListener {
                    listener?.onItemAction(it)
                }
            }
        }
    }

    override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ): BasePublicationAdapter {
        return FeaturedThumbnailAdapter(baseUrl, pageSize, subscription, singleTitle, mode).apply {
            compact = true
            // Bridges the adapter's click to this view's listener; the qualified this is needed
            // because a bare listener inside apply means the adapter's own.
            listener = object : FeaturedThumbnailAdapter.ItemClickListener {
                override fun onItemClick(itemView: View) {
                    this@PublicationsHomeView.listener?.onItemClick(itemView)
                }
            }
        }
    }

    /**
     * Three heights: multiPub with singleTitle, multiPub without it, and the featured height when
     * multiPub is off, where singleTitle is ignored.
     */
    override val cellHeight: Int get() {
        return if (PressReaderApp.instance.appConfiguration.features.multiPub) {
            context.resources.getDimensionPixelOffset(
                if (singleTitle) {
                    R.dimen.publications_home_cell_height_singletitle
                } else {
                    R.dimen.publications_home_cell_height_multipub
                }
            )
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        }
    }

    override fun computeItemWidth(): Int {
        return context.resources.getDimensionPixelOffset(
            if (PressReaderApp.instance.appConfiguration.features.multiPub) {
                R.dimen.publications_home_cell_width_multipub
            } else {
                R.dimen.publications_featured_cell_width
            }
        )
    }

    /**
     * Returns the given dimensions unchanged, with no aspect-ratio scaling.
     */
    override fun computeItemSize(width: Int, height: Int): Point {
        return Point(width, height)
    }

    override val layoutId: Int get() {
        return R.layout.publications_home_carousel_view
    }

    override val cellSpacing: Int get() {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
    }
}
