/*
 * Keeps SwipeRefreshLayout from taking over gestures that move sideways, so horizontal drags reach
 * the children. The x position is recorded on each down event, and each later move is compared
 * with it against the system touch slop.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class SwipeRefreshLayoutEx : SwipeRefreshLayout {
    /**
     * Set only on ACTION_DOWN (0); a move is always measured from the last down event.
     */
    private var lastTouchX = 0f
    private val touchSlop: Int

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    // Lets horizontal drags beyond the touch slop pass through to children
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = when (event.action) {
        0 -> {
            lastTouchX = event.x
            super.onInterceptTouchEvent(event)
        }
        // For ACTION_MOVE (2) with slop 24 and a down at x = 100, a move to 130 (a 30 px drift)
        // returns false and is not intercepted, while a move to 110 goes to the base check.
        2 -> if (abs(event.x - lastTouchX) > touchSlop) false else super.onInterceptTouchEvent(event)
        else -> super.onInterceptTouchEvent(event)
    }
}
