/*
 * Sets up a horizontal row of category cells with edge padding and a cell inset, and holds a
 * listener that receives a category together with the newspaper filter chosen for it.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import app.decoration.LeftInsetDecoration
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CategoriesView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val verticalCellSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        // The top padding reuses the vertical cell spacing and the bottom stays at zero, so space
        // appears only above the row.
        setPadding(edgePadding, verticalCellSpacing, edgePadding, 0)
        // Turning off clipping lets cells scroll through the padded edges.
        clipToPadding = false
        addItemDecoration(LeftInsetDecoration(cellSpacing))
    }

    var listener: CategoriesListener? = null

    interface CategoriesListener {
        fun onFilterSelected(category: Category, filter: NewspaperFilter)
    }
}
