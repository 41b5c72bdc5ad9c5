/*
 * Shows interest search results in a grid that is themed dark through a ContextThemeWrapper. The
 * constructor only inflates the layout. bind must run after it and sets up everything else: the
 * image loader and adapter, the grid layout manager and spacing, the restored scroll state, a
 * scroll listener, and observers for interestsSearchStatus and feedSearchState. bind stores an
 * action built from those observers in onClear, and onDetachedFromWindow runs it once after saving
 * the scroll position under viewStateKey.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.ui.InterestAdapter
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.connection.Resource
import app.decoration.BottomSpacingDecoration
import app.filter2.SearchViewModel2
import app.navigation.FragmentHost
import app.observers.ObserverDispatcher2
import app.publications2.InterestImageLoader
import app.publications2.InterestsCallbacks
import app.publications2.InterestsObserveAction
import app.publications2.InterestsScrollListener
import app.publications2.SingleSpanSizeLookup
import java.lang.ref.WeakReference

/**
 * The host is cast to Context, so it must be a Context or construction throws.
 */
class SearchResultsInterestsView(activity: FragmentHost) : FrameLayout(ContextThemeWrapper(activity as Context, R.style.Theme_Pressreader_DarkHomefeed)) {

    lateinit var loadingStatusView: LoadingStatusView
    private lateinit var itemsRecycler: RecyclerView
    lateinit var adapter: InterestAdapter

    /**
     * Held weakly and empty until bind, so detaching before bind saves nothing.
     */
    @JvmField var viewModelRef = WeakReference<SearchViewModel2>(null)
    private var onClearListener: (() -> Unit)? = null

    /**
     * Key shared by the save in onDetachedFromWindow and the restore in bind.
     */
    private val viewStateKey: String get() = "interestsTab"

    var onClear: (() -> Unit)?
        get() = onClearListener
        set(value) { onClearListener = value }

    init {
        WeakReference<LifecycleOwner>(null)
        LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_Pressreader_DarkHomefeed)).inflate(R.layout.search_results_interests_view, this)?.also {
            loadingStatusView = findViewById(R.id.search_results_interests_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_interests_items_view)
        }

        // Lets content scroll through the padding area instead of being clipped at it.
        clipToPadding = false
    }

    companion object {
        const val ZERO_INDEX = 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Saves the scroll position so the next bind can restore it.
        viewModelRef.get()?.also { viewModel ->
            viewModel.pendingFeedItems?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }
        // The clear action runs once and is then dropped, so later detaches skip it.
        onClearListener?.invoke()
        onClearListener = null
    }

    fun bind(viewLifecycleOwner: LifecycleOwner, viewModel: SearchViewModel2) {
        viewModelRef = WeakReference(viewModel)
        WeakReference<LifecycleOwner>(viewLifecycleOwner)
        val imageLoader = InterestImageLoader().also {
            it.callback = InterestsCallbacks(this)
        }

        val columnCount = context.resources.getInteger(R.integer.interest_grid_column_count)
        val dimen = context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()
        adapter = InterestAdapter(imageLoader, false).apply {
            // Cell width from the current view width, e.g. 1080 px wide, 3 columns and 24 px
            // padding give (1080-4*24)/3 = 328. Before layout the width is 0, the result is
            // negative, and coerceAtLeast keeps the adapter's own default.
            cellWidth = ((this@SearchResultsInterestsView.width - ((columnCount + 1) * dimen)) / columnCount).coerceAtLeast(cellWidth)
        }

        val layoutManager = GridLayoutManager(context, columnCount).apply {
            spanSizeLookup = SingleSpanSizeLookup()
        }
        val spacingDecoration: BottomSpacingDecoration = BottomSpacingDecoration(dimen)

        itemsRecycler.let { recyclerView ->
            recyclerView.layoutManager = layoutManager
            // Restores the saved scroll state, which the layout manager applies on its next
            // layout.
            layoutManager.onRestoreInstanceState(viewModelRef.get()?.pendingFeedItems?.get(viewStateKey))
            // Only the first decoration is removed before the new one is added, so a repeated bind
            // replaces one spacing decoration rather than stacking them.
            if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
            recyclerView.addItemDecoration(spacingDecoration)
            // Padding goes on the left and top only; together with the spacing decoration it
            // frames each cell.
            recyclerView.setPadding(dimen,
                                    dimen,
                                    0,
                                    0)
            recyclerView.adapter = adapter
            recyclerView.addOnScrollListener(InterestsScrollListener(this))
        }

        // The loading indicator is visible only while the status is Loading and is gone for every
        // other state.
        val statusObserver = Observer<Resource<Boolean>> { status ->
            loadingStatusView.visibility = if (status is Resource.Loading<*>) View.VISIBLE else View.GONE
        }
        val feedSearchObserver = ObserverDispatcher2(this, 11) as Observer<Resource<List<app.catalog5.Interest>>>
        viewModel.interestsSearchStatus.observe(viewLifecycleOwner, statusObserver)
        viewModel.feedSearchState.observe(viewLifecycleOwner, feedSearchObserver)
        // The action receives both observers and runs from onDetachedFromWindow.
        onClear = InterestsObserveAction(this, statusObserver, feedSearchObserver)
    }

}
