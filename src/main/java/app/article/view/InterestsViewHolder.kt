/*
 * Binds the interests carousel row: it stores the feed listener for the duration of a bind and
 * clears the carousel's list, and unbind drops the listener again.
 */
package app.article.view

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import callbacks.ArticleCallbacks
import articles.events.HomeFeedListener
import app.talverex.ReadingSource
import app.catalog5.Interest
import app.feed2.FeedItem
import app.feed2.PromoItem
import app.reading.article.ImagePicker
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service

class InterestsViewHolder(view: View) : ArticleViewHolder3<FeedItem>(view) {

	companion object {
		/**
		 * Items match by id and their contents by name, so an interest renamed under the same id
		 * is rebound in place rather than removed and reinserted.
		 */
		val interestDiffCallback = object : DiffUtil.ItemCallback<Interest>() {
			override fun areContentsTheSame(oldItem: Interest, newItem: Interest): Boolean = oldItem.name == newItem.name
			override fun areItemsTheSame(oldItem: Interest, newItem: Interest): Boolean = oldItem.id == newItem.id
		}
	}

	@JvmField val recyclerView: RecyclerView = view.findViewById(R.id.interests_carousel)

	@JvmField var listener: HomeFeedListener? = null

	override fun bind(
		service: Service?,
		item: FeedItem?,
		listener: HomeFeedListener,
		callbacks: ArticleCallbacks?,
		articlePreviewLayoutManager: ImagePicker,
		mode: ReadingSource
	) {
		val data = item as PromoItem?
		this.listener = listener

		// The carousel must already carry a ListAdapter of interests; with no adapter or an
		// adapter of another type, this cast throws.
		val adapter = recyclerView.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>
		// Submitting null empties the list.
		adapter.submitList(null)
	}

	override fun unbind() {
		// Drops the listener so a recycled holder keeps no reference to it.
		listener = null
	}
}
