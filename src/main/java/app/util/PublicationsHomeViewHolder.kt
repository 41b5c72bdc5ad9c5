/*
 * Shows a ReferenceItem in a PublicationsHomeView, listing its issues, or its newspapers when it
 * has no issues. A saved scroll position is restored only when the same reference comes back. The
 * adapter stores the view's scroll state in recyclerState during recycling, and lastHash records
 * which reference that state belongs to.
 */
package app.util

import android.os.Parcelable
import callbacks.ArticleCallbacks
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import app.feed2.FeedItem
import app.feed2.ReferenceItem
import app.article.view.ArticleViewHolder3
import app.reading.article.ImagePicker
import articles.events.HomeFeedListener
import app.talverex.ReadingSource

class PublicationsHomeViewHolder(view: PublicationsHomeView) : ArticleViewHolder3<FeedItem>(view) {
    var lastHash = 0
    var recyclerState: Parcelable? = null

    override fun bind(
        service: Service?,
        item: FeedItem,
        listener: HomeFeedListener,
        articleCallbacks: ArticleCallbacks?,
        articlePreviewLayoutManager: ImagePicker,
        mode: ReadingSource
    ) {
        // Any item other than a ReferenceItem throws ClassCastException here.
        item as ReferenceItem
        val view = itemView as PublicationsHomeView

        val reference = item.reference
        view.singleTitle = reference.isSingleTitle
        view.idObject = reference.filter

        // The saved scroll state only applies when the same data is bound again
        val hash = reference.hashCode()
        // A different hash discards the stored state, so one publication's scroll position is
        // never applied to another.
        val state = if (lastHash == hash) recyclerState else {
            recyclerState = null
            null
        }

        val newspapers = reference.issues.ifEmpty { reference.newspapers }.toHubItemViewPublications()
        view.showNewspapers(
            newspapers,
            reference.thumbnailUrl ?: "",
            state,
            NewspaperFilter.FilterMode.All
        )

        lastHash = hash
    }

    /**
     * Nothing is released here; unsubscribing and saving the scroll state happen in the adapter's
     * onViewRecycled.
     */
    override fun unbind() {
    }

}
