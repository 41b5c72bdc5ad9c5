/*
 * Expanded form of the section header row, used for special feed items. It first runs the parent's
 * shared header binding. Then, only when the item is a SpecialItem, it lets the title block grow
 * with its content, enlarges the title and description fonts, clears both texts, shows the
 * description and hides the label. The feed-item bind overload casts the item and forwards it to
 * the typed bind, so both entry points end up on the same path.
 */
package app.article.view

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import app.talverex.ReadingSource
import app.feed2.FeedItem
import app.feed2.SpecialItem
import app.feed2.TypedItem
import app.reading.article.ImagePicker
import articles.events.HomeFeedListener
import callbacks.ArticleCallbacks
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service

class ExpandedSectionViewHolder(@JvmField val rootView: View) : SectionHeaderViewHolder(rootView) {
    override fun bind(
        service: Service?,
        item: TypedItem,
        listener: HomeFeedListener,
        imagePicker: ImagePicker,
        mode: ReadingSource
    ) {
        bindHeader(item.type, listener)

        if (item is SpecialItem) {
            val titleHeader = titleContainer.parent as View
            // The title container's parent is switched to wrap its content so that the larger
            // title and the visible description fit.
            titleHeader.layoutParams.height = WRAP_CONTENT

            val descriptionView: TextView? = rootView.findViewById(R.id.description)

            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, rootView.context.resources.getDimension(R.dimen.section_header_font_large)
            )
            titleView.setText(null)
            descriptionView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, rootView.context.resources.getDimension(R.dimen.section_header_font_subtitle)
            )
            descriptionView?.setText(null)
            descriptionView?.visibility = View.VISIBLE
            // This must run after bindHeader, which shows the label for most types; hiding it here
            // overrides that for special items.
            labelView.visibility = View.GONE
        }
    }

    override fun bind(
        service: Service,
        item: FeedItem,
        listener: HomeFeedListener,
        callbacks: ArticleCallbacks?,
        imagePicker: ImagePicker,
        mode: ReadingSource
    ) {
        // The cast throws ClassCastException if the feed item is not a TypedItem.
        bind(service, item as TypedItem, listener, imagePicker, mode)
    }

    companion object Creator
}
