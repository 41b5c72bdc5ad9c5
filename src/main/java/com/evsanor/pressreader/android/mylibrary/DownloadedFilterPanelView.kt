/*
 * Filter panel for downloaded items. It inflates its layout, creates a FilterListAdapter whose
 * listener is a TaskDispatcher built on this view, and shows it in a vertical list. setIsPopup
 * toggles the adapter's section display.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.ledevoirandroid.R

import app.dispatch.TaskDispatcher
import app.issue.FilterListAdapter

class DownloadedFilterPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var adapter: FilterListAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_filter_panel_view, this)
        adapter = FilterListAdapter(context).apply {
            listener = TaskDispatcher(this@DownloadedFilterPanelView, 8)
        }

        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
    }

    /**
     * Reads the adapter back from the RecyclerView and casts it, so this throws if another adapter
     * type was set on recycler_view.
     */
    fun setIsPopup(isPopup: Boolean) {
        (findViewById<RecyclerView>(R.id.recycler_view).adapter as FilterListAdapter).sectionVisible = isPopup
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

}
