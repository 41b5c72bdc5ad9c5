/*
 * Shows a list of interests as fixed-width cards, one card per Interest. submitInterests wraps
 * each Interest in an InterestItem and submits the list, and diffCallback decides which cards are
 * kept or rebound. Binding fills a card's name and description and attaches a click handler. When
 * the card has an image, binding also tags the card and registers a pre-draw loader.
 * onViewRecycled clears the tag and the image so a reused card shows nothing from before.
 */
package app.catalog.ui

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog5.Interest
import app.display.AppUtils
import app.observers.ViewClickHandler
import app.publications2.InterestImageLoader
import app.publications2.OnPreDrawCellLoader
import app.reader.views.ListAdapterBase
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell

class InterestAdapter(val actions: InterestImageLoader, var showMargin: Boolean) : ListAdapterBase<InterestAdapter.ListItem, InterestAdapter.InterestViewHolder>(InterestAdapter.diffCallback) {

    var tryAgainCallback: (() -> Unit)? = null

    /**
     * Cell width in pixels is the density times 150, so a density of 2.0 gives 300 px. It is read
     * only when a holder is created.
     */
    var cellWidth = (AppUtils.density * CELL_WIDTH).toInt()

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: InterestViewHolder, position: Int) {
        val item = getItem(position)

        (item as? InterestItem)?.let { interestItem ->
            (holder.itemView as SearchResultsInterestCell).let { cell ->
                val interest = interestItem.interest
                cell.name.text = interest.name

                // Some cells have no description view. In that case the description is skipped,
                // and an empty one hides the view.
                cell.description?.let { descriptionTextView ->
                    if (!TextUtils.isEmpty(interest.description)) {
                        descriptionTextView.visibility = View.VISIBLE
                        descriptionTextView.text = interest.description
                    } else {
                        descriptionTextView.visibility = View.GONE
                    }
                }

                cell.setOnClickListener(ViewClickHandler(actions, interest, 9))
                if (cell.image != null) {
                    // The interest's hash code is stored as the cell tag and given to the loader
                    // together with the same value. A new pre-draw listener is added on every
                    // bind.
                    val imageTag = interest.hashCode()
                    cell.tag = imageTag
                    val observer = cell.viewTreeObserver
                    observer.addOnPreDrawListener(
                        OnPreDrawCellLoader(
                            cell,
                            imageTag,
                            actions,
                            interest
                        )

                    )
                }

            }
        }
    }

    override fun onViewRecycled(holder: InterestViewHolder) {
        super.onViewRecycled(holder)

        (holder.itemView as? SearchResultsInterestCell)?.let { cell ->
            cell.tag = 0
            cell.resetImage()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestViewHolder {
        val resources: Resources = parent.context.resources
        val view:View = SearchResultsInterestCell(parent.context)
        val layoutParams =
            RecyclerView.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The margin is applied at creation time, so changing showMargin later affects only cards
        // created afterwards.
        if (showMargin) {
            val rightMargin =
                resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
            layoutParams.setMargins(0, 0, rightMargin, 0)
        }
        view.setLayoutParams(layoutParams)
        // The density times 32 is truncated to whole pixels before use as elevation. A density of
        // 2.625 gives 84.0.
        view.setElevation((AppUtils.density * 32).toInt().toFloat())
        return InterestViewHolder(view)
    }

    companion object {
        fun submitInterests(
            listAdapter: InterestAdapter,
            interests: List<Interest>
        ) {
            // This replaces any earlier tryAgainCallback on each submission.
            listAdapter.tryAgainCallback = UnitSupplier.INSTANCE

            // Items keep the input order. An empty list submits an empty list and clears the
            // cards.
            val items = ArrayList<ListItem>()
            for (interest in interests) {
                items.add(InterestItem(interest))
            }
            listAdapter.submitList(items)
        }

        val diffCallback =
            object : DiffUtil.ItemCallback<ListItem>() {
                // Only names are compared. An interest whose description alone changed counts as
                // unchanged and is not rebound.
                override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                    return if (oldItem is InterestItem && newItem is InterestItem) {
                        oldItem.interest.name == newItem.interest.name
                    } else true
                }

                override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                    // viewType is the fixed value 1 on every ListItem, so sameType is always true.
                    // Two InterestItems then match only when their ids are equal: ids 7 and 7
                    // match, 7 and 8 do not.
                    val sameType = oldItem.viewType == newItem.viewType
                    var sameInterest =
                        !(sameType && oldItem is InterestItem && newItem is InterestItem && oldItem.interest.id != newItem.interest.id)
                    return sameType && sameInterest
                }
            }

        private const val CELL_WIDTH = 150
    }

    class InterestViewHolder(view: View) : RecyclerView.ViewHolder(view)

    abstract class ListItem {
        val viewType = 1
    }

    class InterestItem(val interest: Interest) :
        ListItem()
}
