/*
 * Grid of downloaded items. On construction it inflates the expanded library layout, reads the
 * column count from an integer resource, and gives the recycler a grid layout with keyline_1
 * bottom spacing. setMode swaps between grid and list layout managers and reuses the stored column
 * count.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.decoration.BottomSpacingDecoration
import app.filter.LayoutMode

import com.evsanor.ledevoirandroid.R

open class DownloadedView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var columns: Int = 0

    var recyclerView: RecyclerView?

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
        val typedValue = TypedValue()
        // Passing true resolves resource references, so typedValue.data holds the final integer
        // column count.
        resources.getValue(R.integer.download_expanded_view_cols, typedValue, true)
        columns = typedValue.data

        val gridLayoutManager: GridLayoutManager = GridLayoutManager(context, columns)

        findViewById<View>(R.id.downloads_placeholder)
        // The safe call leaves recyclerView null if the layout lacks downloads_recycler_view, and
        // setMode then returns early.
        recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)?.apply {
            layoutManager = gridLayoutManager
            val dividerDecoration = BottomSpacingDecoration(resources.getDimension(R.dimen.keyline_1).toInt())
            addItemDecoration(dividerDecoration)
        }
    }

    private fun setMode(mode: LayoutMode) {
        val recyclerView = recyclerView ?: return
        // Any other LayoutMode value leaves the current layout manager in place.
        if (mode == LayoutMode.Grid) {
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, columns)
        } else if (mode == LayoutMode.List) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

}
