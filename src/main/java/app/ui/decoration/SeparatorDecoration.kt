/*
 * Draws a one-dp line under each list row. The stroke width is set once at construction,
 * getItemOffsets reserves that height below each row, and onDraw paints the line inside the
 * reserved gap.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class SeparatorDecoration(
    context: Context,
    @ColorInt color: Int
) : RecyclerView.ItemDecoration() {

    private val dividerPaint: Paint = Paint()

    init {
        dividerPaint.color = color
        val size = 1f
        val displayMetrics = context.resources.displayMetrics
        // Converts 1dp to pixels, so at density 3 the stroke is 3px.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, displayMetrics)
        dividerPaint.strokeWidth = width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).bindingAdapterPosition
        if (position < state.itemCount) {
            // The gap is the stroke width truncated to whole pixels, so at density 2.625 a 2.625px
            // line gets a 2px gap.
            outRect.set(0, 0, 0, dividerPaint.strokeWidth.toInt())
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Puts the stroke's centre half its width below the row, so a 3px line covers bottom to
        // bottom+3, inside the gap.
        val bottomOffset = dividerPaint.strokeWidth / 2
        val childCount = parent.childCount
        for (i in (0 until childCount)) {
            val view = parent.getChildAt(i)
            val position = (view.layoutParams as RecyclerView.LayoutParams).bindingAdapterPosition
            if (position < state.itemCount) {
                c.drawLine(
                    view.left.toFloat(),
                    view.bottom + bottomOffset,
                    view.right.toFloat(),
                    view.bottom + bottomOffset,
                    dividerPaint
                )
            }
        }
    }
}
