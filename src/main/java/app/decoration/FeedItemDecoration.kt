/*
 * Sets item offsets for a feed grid. Cells tagged as placeholders get no side offsets, and single
 * cells tagged left or right get padding. When there is more than one span, every item from the
 * first grid view type onward gets column-based side offsets and a bottom gap.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.display.AppUtils
import com.evsanor.ledevoirandroid.R

class FeedItemDecoration(var spanCount : Int) : RecyclerView.ItemDecoration() {
    companion object {
        /**
         * 16dp in pixels, computed once from AppUtils.density; a density of 2.5 gives 40.
         */
        private val baseSpacing = (AppUtils.density * 16).toInt()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        if (null != view.getTag(R.string.home_feed_show_placeholder)) {
            outRect.left = 0
            outRect.right = 0
            return
        }
        else if (null != view.getTag(R.string.home_feed_single_cell_is_left)){
            val isLeft = view.getTag(R.string.home_feed_single_cell_is_left)
            // The outer side gets full spacing and the inner side half: with a baseSpacing of 40,
            // a left cell gets 40 and 20. There is no return here, so grid offsets may still
            // apply.
            val left = if (isLeft as Boolean) baseSpacing else baseSpacing /2
            val right = if (isLeft) baseSpacing /2 else baseSpacing
            view.setPadding(left, baseSpacing, right, baseSpacing)
        }

        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter!!.itemCount

        // If no grid type is found, headerIndex stays at itemCount and no cell gets grid offsets.
        var headerIndex = itemCount

        // the grid starts at the first item of view type 2 or 101..106
        for (i in 0 until itemCount) {
            val type = parent.adapter!!.getItemViewType(i)
            if (type == 2 || type in 101..106) {
                headerIndex = i
                break
            }
        }

        if (spanCount > 1) {
            val edgePadding = view.context.resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val articlesPadding = view.context.resources.getDimensionPixelOffset(R.dimen.search_result_articles_padding)
            // Columns are counted from the grid's first item: with a headerIndex of 3 and a
            // spanCount of 3, position 5 gives 2, the right column.
            val index = (position - headerIndex) % spanCount
            val isLeft = index == 0
            val isRight = index == spanCount - 1

            if (position > headerIndex - 1) {
                if (isLeft) {
                    outRect.left = edgePadding
                    outRect.right = articlesPadding / 2
                }
                else if (isRight) {
                    outRect.left = articlesPadding / 2
                    outRect.right = edgePadding
                }
                else {
                    outRect.left = articlesPadding / 2
                    outRect.right = outRect.left
                }
                outRect.bottom = articlesPadding
            }
        }


    }

}
