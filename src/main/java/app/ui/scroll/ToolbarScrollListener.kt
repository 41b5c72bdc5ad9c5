/*
 * Shows a view only once the grid has scrolled past its first two items and the item at position 2
 * sits more than a toolbar height above the top; otherwise the view is invisible.
 */
package app.ui.scroll

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ToolbarScrollListener(private val toolbar: Toolbar,
                            private val view: View
) : RecyclerView.OnScrollListener() {

	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		// Assumes a GridLayoutManager; any other layout manager makes this cast throw.
		val layoutManager = recyclerView.layoutManager as GridLayoutManager
		val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
		// With a 150 px toolbar, item 2 at top -100 keeps the view hidden and at -200 shows it; if
		// item 2 is not laid out, this value is false.
		val isNotOnFirstRow = layoutManager.findViewByPosition(2)?.let {
			it.top > -toolbar.height
		} ?: false
		view.visibility = if (firstVisibleItem < 2 || isNotOnFirstRow) View.INVISIBLE else View.VISIBLE
	}

}
