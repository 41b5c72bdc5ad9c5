/*
 * A grid variant of DownloadedView. It inflates the expanded library layout with a column count
 * read from resources. loadItems sizes each thumbnail to its column before asking the view model
 * for issues.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.decoration.BottomSpacingDecoration
import app.display.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import mylibrary.MyLibraryViewModel

import com.evsanor.ledevoirandroid.R

class DownloadedExpandedView(context: Context, attrs: AttributeSet?) :
    DownloadedView(context, attrs) {

    private var columnCount = 0

    override fun initLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
        // getValue with resolveRefs set to true fills the TypedValue, and its data field holds the
        // integer resource value.
        columnCount = TypedValue()
            .apply {
                resources.getValue(R.integer.download_expanded_view_cols, this, true)
            }
            .data
        val layoutManager = GridLayoutManager(context, columnCount)
        val recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            BottomSpacingDecoration(
                recyclerView.resources.getDimension(R.dimen.keyline_1).toInt()
            )
        )
    }

    override fun loadItems(model: MyLibraryViewModel) {
        val screenSize = AppUtils.getRealScreenSize(context)
        val isLargeScreen = AppUtils.isLargeScreen()
        // Left padding is 40 dp on large screens and 20 dp otherwise, so at density 2.0 it is 80
        // or 40 px.
        val defaultPadding = ((if (isLargeScreen) 40f else 20f) * AppUtils.density).toInt()
        val initialTopValue = ((if (isLargeScreen) 12f else 20f) * AppUtils.density).toInt()

        val adapter = DownloadedItemsAdapter(model, subscription)
        adapter.setHasStableIds(true)
        val recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        // Only the left and top padding are set, and clipToPadding false lets items scroll through
        // the padding.
        recyclerView.setPadding(defaultPadding, initialTopValue, 0, 0)
        recyclerView.clipToPadding = false
        recyclerView.adapter = adapter
        // The width per column is the screen width minus the side nav bar, divided by columnCount,
        // less keyline_1 and the left padding. For example, (1200 - 100) / 3 is 366 after
        // truncation, and minus 16 and 40 that gives 310.
        val thumbnailWith =
            ((screenSize.x - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columnCount).toInt() - resources.getDimension(
                R.dimen.keyline_1
            ).toInt() - defaultPadding
        subscription.add(
            model.loadIssues(thumbnailWith, screenSize.x, screenSize.y)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { issues ->
                    adapter.items = issues
                    adapter.notifyDataSetChanged()
                }
        )
    }
}
