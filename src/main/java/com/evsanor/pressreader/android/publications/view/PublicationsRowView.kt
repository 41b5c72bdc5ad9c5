/*
 * Lays out one horizontal row of cover thumbnails with fixed-width spacers between them inside an
 * inflated LinearLayout. bind appends views and recycle takes them back into pools, so a row is
 * refilled by calling recycle and then bind. The sizing and flag fields are read at bind time. All
 * renderers share one CompositeDisposable, which recycle clears.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.children
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import ui.cover.RoundedCoverRenderer

open class PublicationsRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Pool of ThumbnailViews returned by recycle; bind pops from its end before creating new ones.
     */
    protected val thumbnailViews = ArrayList<View>()
    private var extraViews = ArrayList<View>()
    private var cachedViews = ArrayList<View>()
    private var spaceViews = ArrayList<View>()
    /**
     * Shared by every renderer bound in this row; cleared rather than disposed, so it can be used
     * again after recycle.
     */
    val subscription = CompositeDisposable()

    lateinit var linearLayout: LinearLayout

    var haveIssues = false
    var linkedService = false
    var itemHeight = 0
    var itemSpacing = 0

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.publications_row_view, this)
            ?.apply {
            linearLayout = findViewById(R.id.list)
        }
    }

    // One cover per newspaper, itemHeight wide and itemSpacing tall as PublicationsHubAdapter sizes them,
    // labels and dates as PublicationsSectionView sets them; pooled views are used first.
    fun bind(items: List<HubItem.Newspaper>, baseUrl: String) {
        // Spacers are this dimension wide and 1 pixel tall.
        val spacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        items.forEachIndexed { index, item ->
            if (index > 0) {
                // A spacer goes only before the second and later items, so 3 items get 2 spacers.
                linearLayout.addView(spaceViews.removeLastOrNull() ?: Space(context), LinearLayout.LayoutParams(spacing, 1))
            }
            val view = thumbnailViews.removeLastOrNull() as ThumbnailView? ?: ThumbnailView(context, null)
            // bind adds to whatever children the row already has, so calling it twice without
            // recycle in between doubles the row.
            linearLayout.addView(view, LinearLayout.LayoutParams(itemHeight, LinearLayout.LayoutParams.WRAP_CONTENT))
            view.bind(RoundedCoverRenderer(item.newspaper, subscription, baseUrl, itemHeight, itemSpacing,
                haveIssues, false, linkedService, NewspaperFilter.FilterMode.All))
        }
    }

    // Keeps the row's thumbnails and spacers for reuse, then clears the row
    fun recycle() {
        linearLayout.children.forEach { v ->
            val isThumbnail = v is ThumbnailView
            if (isThumbnail) {
                thumbnailViews.add(v)
            } else if (v is Space) {
                spaceViews.add(v)
            }
            // Each thumbnail is unbound after it is pooled, so a pooled view carries no old
            // renderer into the next bind.
            if (isThumbnail) {
                (v as ThumbnailView).unbind()
            }
        }
        linearLayout.removeAllViews()
        // Clearing after the views are unbound stops the row's pending work while keeping the
        // container usable.
        subscription.clear()
    }
}
