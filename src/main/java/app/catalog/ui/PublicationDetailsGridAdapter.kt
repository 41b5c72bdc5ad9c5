/*
 * Feeds a RecyclerView grid for one publication's details screen. A ListAdapter diffs HubItemView
 * lists, and each item's own type picks either a header layout or a ThumbnailView cover cell. One
 * extra loading-footer cell follows the data while hasLoadingFooter is set. Binding a cell near
 * the end asks the view model's paging params to load more issues. Recycling hands holders back to
 * HeaderViewHolder.unbind and falls back to unbinding the thumbnail. The same view model and
 * lifecycle owner are passed to every header binding.
 */
package app.catalog.ui

import android.graphics.Point
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.di3.PressReaderApp
import app.display.AppUtils
import app.filter2.PublicationViewModel
import ui.cover.NewspaperCoverItem
import app.util.getLayoutInflater
import io.reactivex.disposables.CompositeDisposable

class PublicationDetailsGridAdapter(
    private val pageSize: Point,
    private val subscription: CompositeDisposable,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationViewModel,
    private val showDate: Boolean
) : ListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(HUB_ITEM_DIFF_CALLBACK) {

    companion object {
        /**
         * Rows match when equalsByIds says so, so DiffUtil treats them as the same item across
         * lists; full equality then decides whether a matched row must be rebound.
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
    var autoDownloadEnabled = false
    var isFeatured = false

    /**
     * The footer sits at position super.getItemCount(), just past the data: with 10 items it is
     * inserted or removed at index 10. With no data nothing is notified, since getItemCount
     * already reports 0 and shows no footer.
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
        // Adds one slot for the footer only when there is data: 10 items give 11, and no items
        // give 0 even with the footer on.
        return if (count > 0) count + if (hasLoadingFooter) 1 else 0 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Any position past the data is the footer slot, so it maps to TYPE_LOADING_FOOTER.
        val item = if (position < super.getItemCount()) getItem(position) else null
        return item?.type ?: TYPE_LOADING_FOOTER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds HeaderViewHolder, so this cast holds for every view type.
        holder as HeaderViewHolder

        val item = if (position < super.getItemCount()) getItem(position) else null
        when (item) {
            is HubItemView.ServiceSelectionHeader -> {
                holder.bindServiceSelection(viewModel, lifecycleOwner)
            }
            is HubItemView.AutoDownloadHeader -> {
                holder.bindAutoDownload(viewModel, lifecycleOwner)
            }
            is HubItemView.Publication -> {
                val thumbnailView = holder.itemView as ThumbnailView
                val publicationItem = item.firstItem()
                AppUtils.bindNewspaperThumbnail(thumbnailView, publicationItem)
                val newspaper = publicationItem.newspaper
                thumbnailView.bind(
                    NewspaperCoverItem(
                        showDate, viewModel, newspaper, subscription, viewModel.query,
                        pageSize.x, pageSize.y, autoDownloadEnabled,
                        PressReaderApp.getInstance().appConfiguration.networkSettings.enabled,
                        false)
                )
            }
            else -> {
            }
        }

        // itemCount here includes the footer. With 20 items plus the footer it is 21, so positions
        // 17 to 20 trigger the load. It runs only when both a service and a cid are non-null, and
        // the call is made again on each such bind.
        if (position > itemCount - 5) {
            viewModel.findService()?.let {
                viewModel.cid?.let { cid ->
                    viewModel.pagingParams.loadAllIssuesIfNeeded(it to cid)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps the view-type ids returned by getItemViewType to layouts; any id not listed here
        // throws.
        return when (viewType) {
            TYPE_AUTO_DOWNLOAD -> createView(parent, R.layout.publication_details_autodownload)
            TYPE_SERVICE_SELECTION -> createView(parent, R.layout.publication_details_service_selection)
            TYPE_LOADING_FOOTER -> createView(parent, R.layout.pr_loading_cell)
            TYPE_NEWSPAPER -> {
                val thumbnailView = ThumbnailView(parent.context, null)
                val layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    if (fillHeight) RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT
                )
                thumbnailView.layoutParams = layoutParams
                // Cover cells in this grid show the issue date in place of the title.
                HeaderViewHolder(thumbnailView)
                    .apply {(itemView as ThumbnailView).replaceTitleWithDate = true }
            }
            else -> throw IllegalArgumentException("PublicationDetailsGridAdapter.createView invalid viewType $viewType")
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as HeaderViewHolder
        super.onViewRecycled(holder)

        // When HeaderViewHolder.unbind returns false, the view is unbound directly if it is a
        // thumbnail cell.
        if (!holder.unbind(viewModel, lifecycleOwner)) {
            val thumbnailView = holder.itemView

            if (thumbnailView is ThumbnailView) {
                thumbnailView.unbind()
            }
        }
    }

    private fun createView(parent: ViewGroup, @LayoutRes layout: Int): HeaderViewHolder {
        return HeaderViewHolder(parent.getLayoutInflater().inflate(layout, parent, false))
    }

}

const val TYPE_AUTO_DOWNLOAD = 14
const val TYPE_SERVICE_SELECTION = 15
