package com.evsanor.pressreader.android.tooltips

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A tip bubble with an arrow on one of its sides, placed next to an anchor rectangle inside the
 * bounds it is given, clear of the rectangles it must not cover.
 */
class ToolTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Where the arrow sits on the bubble; the bubble lies on the opposite side of the anchor. */
    enum class ArrowPosition { Left, Top, Right, Bottom, BottomEnd }

    /** Which side of the anchor the bubble takes. */
    enum class Alignment { Below, Above, Right, Left }

    private val arrowSize = (10 * resources.displayMetrics.density).toInt()
    private val arrowTop = createArrow()
    private val arrowBottom = createArrow()
    private val arrowLeft = createArrow()
    private val arrowRight = createArrow()

    val textView: TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(BUBBLE_COLOR)
            cornerRadius = 6 * resources.displayMetrics.density
        }
    }

    val bubbleView: LinearLayout = LinearLayout(context).apply {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        orientation = VERTICAL
        bubbleView.addView(arrowLeft, LayoutParams(arrowSize, arrowSize))
        bubbleView.addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        bubbleView.addView(arrowRight, LayoutParams(arrowSize, arrowSize))
        addView(arrowTop, LayoutParams(arrowSize, arrowSize))
        addView(bubbleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(arrowBottom, LayoutParams(arrowSize, arrowSize))
        setArrowVisibility(false, false, false, false)
    }

    fun setArrowVisibility(left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {
        arrowLeft.visibility = if (left) View.VISIBLE else View.GONE
        arrowTop.visibility = if (top) View.VISIBLE else View.GONE
        arrowRight.visibility = if (right) View.VISIBLE else View.GONE
        arrowBottom.visibility = if (bottom) View.VISIBLE else View.GONE
    }

    /**
     * Tries each arrow position in turn and keeps the first where the bubble fits inside bounds
     * without covering any of invalidRects; with none the tip is hidden (GONE).
     */
    fun showAt(invalidRects: List<Rect>, anchor: Rect, bounds: Rect, positions: Array<ArrowPosition>) {
        for (position in positions) {
            val frame = frameFor(position, anchor, bounds)
            if (bounds.contains(frame) && invalidRects.none { Rect.intersects(it, frame) }) {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.leftMargin = frame.left
                    it.topMargin = frame.top
                    layoutParams = it
                }
                visibility = View.VISIBLE
                return
            }
        }
        visibility = View.GONE
    }

    /** Places the tip on the first side of the anchor, in the given order, where it fits. */
    fun layoutTip(invalidRects: List<Rect>, anchor: Rect, bounds: Rect, alignments: Array<Alignment>) {
        showAt(invalidRects, anchor, bounds, Array(alignments.size) {
            when (alignments[it]) {
                Alignment.Below -> ArrowPosition.Top
                Alignment.Above -> ArrowPosition.Bottom
                Alignment.Right -> ArrowPosition.Left
                Alignment.Left -> ArrowPosition.Right
            }
        })
    }

    /** Shows the arrow for position, measures the tip and returns where it would stand. */
    private fun frameFor(position: ArrowPosition, anchor: Rect, bounds: Rect): Rect {
        setArrowVisibility(position == ArrowPosition.Left, position == ArrowPosition.Top,
                position == ArrowPosition.Right, position == ArrowPosition.Bottom || position == ArrowPosition.BottomEnd)
        (arrowBottom.layoutParams as LayoutParams).gravity =
                if (position == ArrowPosition.BottomEnd) Gravity.END else Gravity.CENTER_HORIZONTAL
        (arrowTop.layoutParams as LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.AT_MOST))
        val width = measuredWidth
        val height = measuredHeight
        val left: Int
        val top: Int
        when (position) {
            ArrowPosition.Left -> { left = anchor.right; top = anchor.centerY() - height / 2 }
            ArrowPosition.Right -> { left = anchor.left - width; top = anchor.centerY() - height / 2 }
            ArrowPosition.Top -> { left = anchor.centerX() - width / 2; top = anchor.bottom }
            ArrowPosition.Bottom -> { left = anchor.centerX() - width / 2; top = anchor.top - height }
            ArrowPosition.BottomEnd -> { left = anchor.right - width; top = anchor.top - height }
        }
        return Rect(left, top, left + width, top + height)
    }

    private fun createArrow() = View(context).apply { setBackgroundColor(BUBBLE_COLOR) }

    companion object {
        private const val BUBBLE_COLOR = 0xE6333333.toInt()
    }
}
