/*
 * Configures a publications section for featured items. It supplies a FeaturedPublicationsSource
 * adapter and takes its cell width, height and spacing from featured dimension resources,
 * enlarging the height on large screens when a resource flag allows it.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import app.catalog.ui.BasePublicationAdapter
import app.catalog.ui.FeaturedPublicationsSource
import app.display.AppUtils
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import kotlin.math.max
import kotlin.math.min

class PublicationsFeaturedView(context: Context, attrs: AttributeSet?): PublicationsSectionView(context, attrs) {
    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): BasePublicationAdapter {
        // The this@ qualifier is needed because inside apply a bare haveIssues would resolve to
        // the adapter's own property, which would assign it to itself.
        return FeaturedPublicationsSource(baseUrl, pageSize, subscription).apply {
            haveIssues = this@PublicationsFeaturedView.haveIssues
        }
    }

    /**
     * Computed on every access. Example: a resource height of 300px on a large screen with a real
     * size of 1200x1920 gives min 1200 × 0.4 = 480, so 480 is returned. On 600x1024 the result is
     * 240, so the 300 is kept.
     */
    override val cellHeight: Int get() {
        val useCustomSize = context.resources.getBoolean(R.bool.publication_large_featured_section_for_tablets)
        var height = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)

        if (useCustomSize && AppUtils.isLargeScreen()) {
            AppUtils.getRealScreenSize(context).let {
                val maxHeight = (min(it.x, it.y) * 0.4).toInt()
                height = max(height, maxHeight)
            }
        }

        return height
    }

    /**
     * The item takes exactly the parent size passed in, with no scaling.
     */
    override fun computeItemSize(parentWidth: Int, parentHeight: Int) = Point(parentWidth, parentHeight)

    override val cellSpacing get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)

    override fun computeItemWidth() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
}
