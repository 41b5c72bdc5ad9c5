/*
 * Lays out a horizontal status line that drops optional children when they don't fit. Each measure
 * pass first measures every child at wrap-content and sums their widths plus margins. It then
 * hides children tagged "unnecessary", from the last one backwards, until the sum fits the
 * available width. Finally LinearLayout does the real measuring.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.marginEnd
import androidx.core.view.marginStart

class ArticleStatusLine(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val children: List<View>
        get() = (0 until childCount).map { getChildAt(it) }

    /**
     * Returns the total, not a maximum: children of 40, 60 and 30 px with 4 px margins on each
     * side give 154.
     */
    private fun getMaxChildWidth(): Int {
        return children.map {
            it.measuredWidth + it.marginStart + it.marginEnd
        }.sum()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)

        children.forEach {
            it.measure(
                getChildMeasureSpec(
                    widthMeasureSpec,
                    0,
                    LayoutParams.WRAP_CONTENT
                ),
                getChildMeasureSpec(
                    heightMeasureSpec,
                    0,
                    LayoutParams.WRAP_CONTENT
                )
            )
        }
        var measuredWidth = getMaxChildWidth()

        // Hide children tagged as optional, starting from the last one, while the line is too wide
        for (i in childCount - 1 downTo 0) {
            val item = getChildAt(i)
            // Example: width 120, total 154, and the last child is tagged and 38 px with margins,
            // so it is hidden and the total drops to 116; earlier tagged children then stay
            // visible.
            if (item.tag != null && item.tag == "unnecessary" && measuredWidth > width) {
                item.visibility = View.GONE
                measuredWidth -= item.measuredWidth + item.marginStart + item.marginEnd
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
