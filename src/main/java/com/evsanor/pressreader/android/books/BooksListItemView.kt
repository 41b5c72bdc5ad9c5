/*
 * A list item that inflates the books catalog row layout into itself, restyles its section title
 * and exposes the inner BooksRowView, whose saved scroll state callers read through recyclerState.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.view.BooksRowView

class BooksListItemView : LinearLayout{
	interface Listener {
	}

	var listener: Listener? = null

	val booksRowView: BooksRowView

	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
		context,
		attrs,
		defStyleAttr) {
		// Inflating with this as root attaches the layout's views to this layout and returns this,
		// so the lookups below search the new children.
		LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this).let {
			it.findViewById<TextView>(R.id.section_name).apply {
				// Resets to the default font before the title appearance is applied.
				typeface = null
				setTextAppearance(R.style.TextAppearance_AppCompat_Title)
			}
			it.findViewById<TextView>(R.id.see_all)

			booksRowView = it.findViewById(R.id.books_row_view)
			// Stops the inner row from taking part in nested scrolling with an enclosing scrolling
			// parent.
			booksRowView.isNestedScrollingEnabled = false
		}
	}

	val recyclerState: Parcelable?
		get() = booksRowView.recyclerState

	private fun getThumbnailSizePoint() = Point(
		context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
		context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
	)
}
