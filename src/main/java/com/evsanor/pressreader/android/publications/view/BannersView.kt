/*
 * Sets up a horizontal strip of promo banners. It uses a horizontal linear layout, the same
 * padding on both sides, and a left inset between cells, and it holds an optional listener for
 * banner selection and banner closing.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.LeftInsetDecoration
import com.evsanor.ledevoirandroid.R

class BannersView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
        val topSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)
        // The sides use the shared publications edge padding. The top and bottom both get the
        // banner top spacing, so the strip is padded equally above and below.
        setPadding(edgePadding, topSpacing, edgePadding, topSpacing)
        // With clipping off, cells can scroll through the padded area while the first and last
        // cells still rest at the padding edge.
        clipToPadding = false
        addItemDecoration(LeftInsetDecoration(cellSpacing))
    }

    var listener: BannersListener? = null

    /**
     * Receives the banner's title with a url that may be null, or a close notice with no data.
     */
    interface BannersListener {
        fun onBannerSelected(title: String, url: String?)
        fun onBannerClosed()
    }
}
