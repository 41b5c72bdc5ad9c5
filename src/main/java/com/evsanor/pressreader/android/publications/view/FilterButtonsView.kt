/*
 * Sets up a horizontal row of filter buttons. The init block gets the book catalog from the app
 * component and sets the horizontal layout, edge padding and cell inset. bindFilters turns the hub
 * filter items into their filter objects and installs a new FilterAdapter with grid metrics each
 * time it is called. The listener field holds the callback that receives a clicked filter item
 * together with its view.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookCatalog
import app.decoration.LeftInsetDecoration
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.filter.FilterAdapter
import com.appboy.ui.inappmessage.InteractionDispatcher
import app.filter.FilterItem
import app.filter.GridLayoutMetrics
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.HubItem

class FilterButtonsView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    lateinit var booksRepository: BookCatalog

    init {
        // The cast throws ClassCastException if the component is not an AppComponent2.
        booksRepository = (ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2).bookServiceProvider.get()

        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)
        setPadding(edgePadding, 0, edgePadding, 0)
        clipToPadding = false
        addItemDecoration(LeftInsetDecoration(cellSpacing))
    }

    @JvmField var listener: FilterButtonsListener? = null

    interface FilterButtonsListener {
        fun onFilterClicked(filterItem: FilterItem, view: View)
    }

    /**
     * Each call replaces the adapter with a fresh one. An empty list gives an adapter with no
     * items.
     */
    fun bindFilters(filters: List<HubItem.Filter>) {
        val context = context
        val listLayoutMetrics = GridLayoutMetrics(context, true)

        // Keeps the order of the input list.
        val items = filters.map { it.filter }

        booksRepository
        val adapter = FilterAdapter(context, items, listLayoutMetrics)
        adapter.listener = InteractionDispatcher(this, 0)
        setAdapter(adapter)
    }
}
