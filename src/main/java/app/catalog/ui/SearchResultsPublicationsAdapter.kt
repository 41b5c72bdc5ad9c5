/*
 * Drives the publications list of search results: a ListAdapter over HubItemView rows with a
 * sorting header, cover cells and a trailing loading footer shown only while the list has data.
 * The sorting header connects a Spinner to the search repository's current sort order. It does so
 * through a SortingAdapter and a SortSpinnerListener that share one IntRef. Cover cells get a
 * SettingsItem built from the pending books query and the page size. Every holder is a
 * SortingHeaderHolder, and recycling unbinds any thumbnail view except the sorting header's.
 */
package app.catalog.ui

import android.graphics.Point
import android.view.ViewGroup
import android.widget.Spinner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.connection.Resource
import app.filter2.SearchViewModel2
import app.util.getLayoutInflater
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import io.reactivex.disposables.CompositeDisposable

class SearchResultsPublicationsAdapter(
    val pageSize: Point,
    val subscription: CompositeDisposable,
    val viewModel: SearchViewModel2
) : ListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(HUB_ITEM_DIFF_CALLBACK) {
    companion object {
        /**
         * Ids decide whether two rows match, and full equality decides whether a matched row is
         * rebound.
         */
        val HUB_ITEM_DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(
                oldItem: HubItemView<*>,
                newItem: HubItemView<*>
            ): Boolean {
                return oldItem.equalsByIds(newItem)
            }

            override fun areContentsTheSame(
                oldItem: HubItemView<*>,
                newItem: HubItemView<*>
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val fillHeight = false
    private var hasLoadingFooter = true

    /**
     * The footer occupies index super.getItemCount(), for example index 5 after 5 results. With no
     * results no change is notified, because no footer is shown.
     */
    fun setLoadingFooterVisible(visible: Boolean) {
        if (hasLoadingFooter != visible) {
            hasLoadingFooter = visible
            if (super.getItemCount() == 0) return
            if (visible) {
                notifyItemInserted(super.getItemCount())
            } else {
                notifyItemRemoved(super.getItemCount())
            }
        }
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        // The footer adds one only when results exist, so an empty result list reports 0.
        return if (count > 0) count + if (hasLoadingFooter) 1 else 0 else 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = if (position < super.getItemCount()) getItem(position) else null
        return item?.type ?: TYPE_LOADING_FOOTER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every view type is created as a SortingHeaderHolder, so the cast holds.
        holder as SortingHeaderHolder

        // This is the data count without the footer; any position at or past it is the footer.
        val itemCount = super.getItemCount()
        val item = if (position < itemCount) getItem(position) else null
        when (item) {
            is HubItemView.Sorting -> {
                val itemView = holder.itemView
                val currentSort = viewModel.searchRepository.publicationsSearch.sortOrder
                // The listener gets only a weak reference, so it does not keep the view model
                // alive.
                val viewModelRef = WeakReference(viewModel)
                // One IntRef is passed to both the adapter and the listener, so they read and
                // write the same selected index.
                val selectedIndex = Ref.IntRef()
                // When the current sort order is missing from the holder's options, the first
                // option is selected instead.
                selectedIndex.element = holder.sortOptions.indexOfFirst { it.sorting == currentSort }
                if (selectedIndex.element < 0) {
                    selectedIndex.element = 0
                }
                val sortAdapter = SortingAdapter(selectedIndex, holder.itemView.context, holder.sortOptions)
                sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                val spinner = itemView.findViewById<Spinner>(R.id.publications_sorting_spinner)
                spinner.adapter = sortAdapter
                // Passing false skips the selection animation.
                spinner.setSelection(selectedIndex.element, false)
                spinner.onItemSelectedListener = SortSpinnerListener(sortAdapter, selectedIndex, viewModelRef)
            }
            is HubItemView.Publication -> {
                val thumbnailView = holder.itemView as ThumbnailView
                val newspaper = item.firstItem().newspaper
                thumbnailView.bind(
                    SettingsItem(
                        newspaper,
                        subscription,
                        viewModel.searchRepository.publicationsSearch.pendingBooksQuery,
                        pageSize.x,
                        pageSize.y
                    )
                )
            }
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps each view-type id to a holder; any other id throws.
        return when (viewType) {
            TYPE_SORTING -> {
                val view = parent.getLayoutInflater().inflate(R.layout.sorting_item, parent, false)
                SortingHeaderHolder(view)
            }
            TYPE_LOADING_FOOTER -> {
                val view = parent.getLayoutInflater().inflate(R.layout.pr_loading_cell, parent, false)
                SortingHeaderHolder(view)
            }
            TYPE_NEWSPAPER -> {
                val thumbnailView = ThumbnailView(parent.context, null)
                val layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    if (fillHeight) RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT
                )
                thumbnailView.layoutParams = layoutParams
                SortingHeaderHolder(thumbnailView)
            }
            else -> throw IllegalArgumentException("SearchResultsPublicationsAdapter.createView invalid viewType $viewType")
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // Sorting headers hold no thumbnail. Other holders are unbound only when their view is a
        // ThumbnailView, which also skips the loading footer.
        if (holder.itemViewType != TYPE_SORTING) {
            val thumbnailView = holder.itemView

            if (thumbnailView is ThumbnailView) {
                thumbnailView.unbind()
            }
        }
    }
}

/**
 * Both adapters in this package return this for the position past the data.
 */
const val TYPE_LOADING_FOOTER = 16
const val TYPE_NEWSPAPER = 4
const val TYPE_SORTING = 25
