/*
 * Sizes a ConstraintLayout to the tallest vertical stack of its non-Guideline children. Children
 * are first measured at WRAP_CONTENT. Each child's height is then added to the heights of the
 * views it hangs below through topToBottom, and the largest sum wins. Children are switched to
 * height 0 and the layout is measured again at that exact height.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children

class HomeFlowArticleConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach { child ->
            if (child !is Guideline) {
                // Temporary setting, so the first measure reports each child's natural height.
                child.layoutParams.height = LayoutParams.WRAP_CONTENT
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var maxHeight = 0
        children.forEach { child ->
            if (child !is Guideline) {
                var height = child.measuredHeight
                var currentLayoutParams = child.layoutParams as LayoutParams
                // -1 means no topToBottom constraint. The loop climbs the anchors: C below B below
                // A, with heights 40, 30 and 20, gives C a stack of 90. It stops at an anchor id
                // that is not a child, such as the parent.
                while (currentLayoutParams.topToBottom != -1) { // push children on it's original position below sibling views
                    val topToBottom = currentLayoutParams.topToBottom
                    val topAnchorView = children.find { it.id == topToBottom }
                    if (topAnchorView != null) {
                        height += topAnchorView.measuredHeight
                        currentLayoutParams = (topAnchorView.layoutParams as LayoutParams)
                    } else break
                }
                maxHeight = Math.max(maxHeight, height)
            }
        }

        // layout params of all children have to be reset so the measurement is not using them
        children.forEach { child ->
            if (child !is Guideline)
                // Height 0 is match-constraint, so in the second pass children stretch between
                // their constraints inside the fixed height.
                child.layoutParams.height = 0
        }

        // The final height is exactly the tallest stack found above, whatever height spec the
        // parent passed in.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }
}
