/*
 * When items are inserted, this listener runs once before the next draw. It takes the visible
 * children that belong to the inserted adapter range and groups them into rows by their top edge.
 * Each child then grows from 60% scale and zero alpha to full over 150 ms, with a start delay that
 * increases along rows and columns. Returning false cancels that frame, so the items first appear
 * in their starting state.
 */
package app.publications2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.animation.util.AnimationListener
import app.animation.util.AnimationState
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import kotlin.math.max
import kotlin.math.min

class PreDrawAnimator(
    val recyclerView: RecyclerView,
    val articlesView: SearchResultsArticlesView,
    val dx: Int,
    val dy: Int
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removing itself first makes the animation run for only one frame.
        recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
        if (recyclerView.visibility == View.VISIBLE) {
            if (recyclerView.childCount != 0) {
                val animatorSet = AnimatorSet()
                // dx is the first adapter position to animate, dy the number of items
                val firstChild = dx - recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
                // The lower bound of 0 covers an inserted range that lies entirely past the
                // visible children.
                val childCount = max(min(recyclerView.childCount, dy + firstChild) - firstChild, 0)
                val children = ArrayList<View?>(childCount)
                for (i in 0 until childCount) {
                    children.add(recyclerView.getChildAt(firstChild + i))
                }
                // children sharing the same top edge form one row
                val rows = children.asSequence()
                    .filterNotNull()
                    .groupBy { it.top }
                    .values
                    .map { it.toTypedArray() }
                    .toTypedArray()

                val state = AnimationState()
                state.viewGrid = rows
                state.duration = 150L
                val timings = Array(rows.size) { FloatArray(rows[it].size) }
                state.offsetGrid = timings
                if (rows.size > 0) {
                    var maxDelay = 0.0f
                    for (row in timings.indices) {
                        val rowTimings = timings[row]
                        for (column in rowTimings.indices) {
                            // The zero factors drop out, so the delay is 0.6 times (row + column).
                            // Row 1, column 2 gives 1.8, which times 150 ms is 270 ms.
                            val rowDelay = max(0, row - 1) * 0.0f + row * 0.6f
                            val delay = max(0, column - 1) * 0.0f + column * 0.6f + rowDelay
                            maxDelay = max(maxDelay, delay)
                            rowTimings[column] = delay
                        }
                    }
                }

                val itemsSet = AnimatorSet()
                state.viewGrid.forEachIndexed { row, rowViews ->
                    rowViews.forEachIndexed { column, view ->
                        val delay = state.offsetGrid[row][column] * state.duration
                        // The start values are applied now, so delayed items stay hidden until
                        // their animation begins; the pivot at 0,0 makes them grow from the
                        // top-left corner.
                        view.scaleX = 0.6f
                        view.scaleY = 0.6f
                        view.alpha = 0.0f
                        view.pivotX = 0.0f
                        view.pivotY = 0.0f
                        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.6f, 1.0f)
                        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.6f, 1.0f)
                        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
                        val itemSet = AnimatorSet()
                        itemSet.play(scaleX)
                        itemSet.play(scaleY)
                        itemSet.play(alpha)
                        itemSet.startDelay = delay.toLong()
                        itemSet.setDuration(state.duration)
                        // Views that implement AnimationListener are given their animator set.
                        if (view is AnimationListener) {
                            view.onAnimationEvent(itemSet)
                        }
                        itemsSet.play(itemSet)
                    }
                }
                animatorSet.play(itemsSet)
                animatorSet.start()
            }
        }
        return false
    }

}
