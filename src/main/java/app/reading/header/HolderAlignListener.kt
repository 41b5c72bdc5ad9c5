/*
 * After the first layout, measures how far the title holder starts to the right of the navigation
 * icon and gives that gap to an AppBarOffsetListener on the app bar. It then unregisters itself so
 * the listener is added only once.
 */
package app.reading.header

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import app.reader.views.WindowUtils

class HolderAlignListener(
    val holder: DataProviderFragment,
    val view: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        holder.llHolder.pivotX = 0f
        holder.llHolder.pivotY = holder.llHolder.height.toFloat() / 2f
        val left = WindowUtils.getVisibleRect(holder.llHolder, view.context as Activity).left
        val right =
            WindowUtils.getVisibleRect(holder.getNavIcon(), view.context as Activity).right
        // For example, a holder left of 160 and an icon right of 112 give a gap of 48. The casts
        // above need the view's context to be an Activity.
        val gap = left - right
        holder.appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(holder, gap))
        holder.llHolder.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
