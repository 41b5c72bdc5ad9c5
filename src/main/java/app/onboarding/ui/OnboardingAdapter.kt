/*
 * Feeds a RecyclerView of onboarding rows that mix section headers and publication cells, diffed
 * through a DiffUtil callback. Each item's viewType decides in onCreateViewHolder whether a header
 * view or a publication cell is built. onBindViewHolder then casts the view back to that class, so
 * an item's viewType and its subclass must agree. Headers are styled by size at bind time, cells
 * are filled by the PublicationSelector, and onViewRecycled clears cell state before reuse.
 */
package app.onboarding.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.display.AppUtils
import app.onboarding.ui2.PublicationSelector
import app.reader.views.ListAdapterBase
import publicationsui.PublicationItem
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell

class OnboardingAdapter(val cellListener: PublicationSelector) :
    ListAdapterBase<PublicationItem<*>, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Rows count as the same item when isContentSame holds, and as unchanged only when equal,
         * so an item that matches but differs is rebound in place rather than removed and
         * reinserted.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<PublicationItem<*>>() {
            override fun areContentsTheSame(oldItem: PublicationItem<*>, newItem: PublicationItem<*>): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: PublicationItem<*>, newItem: PublicationItem<*>): Boolean =
                oldItem.isContentSame(newItem)
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come only from onCreateViewHolder, so this cast holds; the view casts below fail
        // if an item's viewType does not match its subclass.
        val view = (holder as ItemViewHolder).itemView
        when (val item = getItem(position)) {
            is PublicationItem.HeaderItem -> {
                val titleText = item.title
                val descriptionText = item.description
                val headerType = item.size

                (view as PublicationsHeaderView).apply {
                    val isBig = headerType == PublicationItem.HeaderSize.Big
                    val isTop = headerType == PublicationItem.HeaderSize.Top
                    // Only Top headers get vertical text padding of 4 times AppUtils.density,
                    // truncated to an int: at 3.0 that is 12 px above and below, while other sizes
                    // get 0.
                    val textMargin = (if (isTop) AppUtils.density * 4 else 0).toInt()
                    findViewById<TextView>(R.id.oem_onboarding_header).apply {
                        // Line count, size and padding are set on every bind, so a recycled header
                        // never keeps the previous header's styling.
                        maxLines = if (isTop) 2 else 1
                        textSize = if (isTop) 32f else 22f
                        text = titleText
                        setPadding(paddingLeft, textMargin, paddingRight, textMargin)
                    }
                    findViewById<TextView>(R.id.oem_onboarding_header_description).apply {
                        // An empty description is set to GONE so it takes no space.
                        visibility = if (!descriptionText.isEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        text = descriptionText
                    }
                    findViewById<View>(R.id.oem_onboarding_divider).visibility =
                        if (isBig) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            }
            is PublicationItem.NewspaperItem -> {
                with(view as PublicationCell) {
                    cellListener.bindPublication(this, item.newspaper)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item: View
        // view type 2 is the header row, everything else is a publication cell
        if (viewType == 2) {
            item = PublicationsHeaderView(parent.context, null)
            val resources = item.getResources()
            // Negative side margins equal to the grid padding let the header span past that
            // padding to full width, and setTextHorizontalMargin gets the same value so the text
            // stays aligned with the grid.
            val textMargin = resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
            val fullWidth = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = -textMargin
                rightMargin = -textMargin
            }

            (item as PublicationsHeaderView).apply {
                setTextHorizontalMargin(textMargin)
                layoutParams = fullWidth
            }
        } else {
            item = PublicationCell(parent.context)
            val resources = parent.context.resources
            val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding)
            val verticalPadding = resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_vertical_padding)
            item.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            item.setClipToPadding(false)
            item.setLayoutParams(RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT))
        }
        return ItemViewHolder(item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // A reused cell must show no tag, fade, selection or image from its previous publication,
        // so all are reset here; headers need no reset because each bind sets every field.
        super.onViewRecycled(holder as ItemViewHolder)
        val view = holder.itemView
        (view as? PublicationCell)?.apply {
            tag = 0
            image.tag = 0
            alpha = 1.0f
            isSelected = false
            resetImage()
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
