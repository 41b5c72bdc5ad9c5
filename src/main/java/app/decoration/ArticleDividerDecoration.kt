/*
 * Draws a divider drawable over the list, below each visible child except the last. It spans the
 * parent's width minus its padding and the feed horizontal margin on each side. The drawable is
 * loaded once at construction, and when it is null nothing is drawn.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.ledevoirandroid.R

class ArticleDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val dividerDrawable: Drawable?

    init {
        dividerDrawable =
            ContextCompat.getDrawable(context, R.drawable.bookmarks_article_divider)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        val x = parent.context.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)
        var left = parent.paddingLeft + x
        var right = parent.width - parent.paddingRight - x

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // no divider below the last child
            if (i == childCount - 1)
                return

            val child = parent.getChildAt(i)
            (child.layoutParams as RecyclerView.LayoutParams).apply {
                // The divider starts under the child's bottom margin and is as tall as the
                // drawable: a child bottom of 400 and a margin of 8, with a 2-pixel drawable, fill
                // 408 to 410.
                val top = child.bottom + bottomMargin
                dividerDrawable?.apply {
                    setBounds(left, top, right, top + intrinsicHeight)
                    draw(c)
                }
            }
        }
    }
}
