/*
 * Binds a list item by refreshing the thumbnail view it wraps.
 */
package app.thumbnail

import app.reader.views.ViewHolderBase
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView
import android.view.View

class ThumbnailViewHolder(view: View) : ViewHolderBase(view) {
    override fun bind() {
        // The cast throws if the holder wraps any other view type.
        val thumbnail = itemView as NewspaperThumbnailView
        thumbnail.refresh()
    }
}
