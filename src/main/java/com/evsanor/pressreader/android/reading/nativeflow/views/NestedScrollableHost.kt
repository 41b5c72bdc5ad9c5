/*
 * Wraps a single scrollable child inside a ViewPager2 and decides, on each intercepted touch,
 * whether the pager or the child gets the gesture. If the child can't scroll either way along the
 * pager's orientation, the pager is left alone. Otherwise ACTION_DOWN records the touch point and
 * blocks parent interception. A later move past touch slop hands the gesture back to the parent if
 * it runs across the pager's axis, or if the child can't scroll further in the moved direction,
 * and keeps it with the child otherwise. lastTouchX and lastTouchY carry the down position between
 * these calls.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var touchSlop = 0
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Walks up the parents until it finds a ViewPager2; with none found, touches go straight to
     * the default handling.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    /**
     * Delta is finger movement and content scrolls the opposite way, so a finger moving right
     * (positive delta) asks whether the child can scroll left (direction -1). Orientation 0 is
     * horizontal, 1 is vertical, and any other value throws.
     */
    private fun canScrollInOrientation(@RecyclerView.Orientation orientation: Int, delta: Float): Boolean {
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        getParentViewPager()?.let {
            val orientation = it.orientation
            // Probing both signs covers both scroll directions.
            if (!canScrollInOrientation(orientation, -1f) && !canScrollInOrientation(orientation, 1f)) {
                return super.onInterceptTouchEvent(e)
            }
            if (e.action == MotionEvent.ACTION_DOWN) {
                lastTouchX = e.x
                lastTouchY = e.y
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                // Deltas are measured from the ACTION_DOWN point, because the last-touch fields
                // are only updated there.
                val dx = e.x - lastTouchX
                val dy = e.y - lastTouchY
                val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                // Halving movement along the pager's axis makes diagonal moves count as cross-axis
                // more easily. For a horizontal pager, dx 20 and dy 12 scale to 10 and 12, so the
                // move is treated as vertical and released to the parent.
                val scaleX = if (isHorizontal) 0.5f else 1f
                val scaleY = if (isHorizontal) 1f else 0.5f
                val scaledDx = abs(dx) * scaleX
                val scaledDy = abs(dy) * scaleY
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isHorizontal == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Along the pager axis, the child keeps the gesture only while it can
                        // still scroll in the moved direction; at its edge the pager may
                        // intercept.
                        if (canScrollInOrientation(
                                orientation,
                                if (isHorizontal) dx else dy
                            )
                        ) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(e)
    }
}
