/*
 * Provides a base adapter that shows hub items as thumbnails: newspapers, featured documents,
 * placeholders, featured newspapers and books. Each item's type number picks the view through
 * createView, which builds a ThumbnailView or inflates a loading cell. onBindViewHolder then picks
 * a thumbnail model from the item's class. The constructor values (base URL, page size, the
 * disposable container, filter mode and the book objects) are passed into every model it creates.
 * Subclasses can replace how holders, views and cover renderers are made. Recycled thumbnails are
 * unbound, and list diffs compare items by id and then by equality.
 */
package app.catalog.ui

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.books.BookCatalog
import app.catalog.Newspaper
import app.display.AppUtils
import app.discussion.AppConfig
import app.download.DocumentThumbnail
import app.download.PlaceholderThumbnailModel
import app.util.getLayoutInflater
import app.issue.BookLicenseController
import app.reader.views.ListAdapterBase
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import ui.cover.RoundedCoverRenderer

abstract class PublicationsAdapter(
    @JvmField val baseUrl: String,
    @JvmField val pageSize: Point,
    @JvmField val previewEnabled: Boolean,
    @JvmField val subscription: CompositeDisposable,
    @JvmField val filterMode: NewspaperFilter.FilterMode,
    @JvmField val licenseController: BookLicenseController?,
    @JvmField val bookCatalog: BookCatalog?
) : ListAdapterBase<HubItemView<*>, PublicationsAdapter.HubViewHolder>(
    hubDiffCallback) {
    /**
     * Both flags are read each time toPublicationItem runs, so changing them affects only items
     * bound afterwards.
     */
    var showLabels = false
    var showDates = false

    open class HubViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): HubViewHolder {
        return createHolder(group, viewType)
    }

    /**
     * Every branch casts itemView to ThumbnailView, so each handled item class must carry a type
     * number that createView maps to a thumbnail. Items of any other class get no binding.
     */
    override fun onBindViewHolder(holder: HubViewHolder, position: Int) {
        val item = getItem(position)
        if (item is HubItemView.Publication) {
            val view = holder.itemView as ThumbnailView
            AppUtils.bindNewspaperThumbnail(view, item.firstItem() as HubItem.Newspaper)
            view.bind(toPublicationItem((item.firstItem() as HubItem.Newspaper).newspaper))

        } else if (item is HubItemView.FeaturedContentDocument) {
            val view = holder.itemView as ThumbnailView
            // The display flags are set on every bind here, because a recycled ThumbnailView keeps
            // whatever an earlier bind gave it. A document shows a download control, while a
            // placeholder turns it off.
            view.showTitle = true
            view.showDate = true
            view.showDownload = true
            val document = (item.firstItem().document).document
            // When the config subject has no value, an empty name is passed to the document model.
            val appConfig = (AppConfig.getConfigSubject().value) as AppConfig?
            val appConfigName = appConfig?.name ?: ""
            view.bind(DocumentThumbnail(subscription, appConfigName, pageSize.x, pageSize.y, document, position))
        } else if (item is HubItemView.FeaturedContentPlaceholder) {
            val view = holder.itemView as ThumbnailView
            view.showTitle = true
            view.showDate = true
            view.showDownload = false
            view.bind(
                PlaceholderThumbnailModel(
                    subscription,
                    baseUrl, pageSize.x, pageSize.y
                )
            )
        } else if (item is HubItemView.FeaturedContentNewspaper) {
            val view = holder.itemView as ThumbnailView

            AppUtils.bindNewspaperThumbnail(view, item.firstItem() as HubItem.Newspaper)
            view.bind(toPublicationItem((item.firstItem() as HubItem.Newspaper).newspaper))
        } else if (item is HubItemView.Book) {
            val view = holder.itemView as ThumbnailView
            view.showTitle = true
            view.showDate = false
            view.showAuthor = true
            // Books use a placeholder background with the name and author drawn over it, and the
            // cover is fitted to the full cell.
            view.fakeThumbnailBackground = R.drawable.books_placeholder
            view.fakeThumbnailName = true
            view.fakeThumbnailAuthor = true
            view.thumbnailFitXy = true
            val book = item.firstItem().book

            // The book model receives this adapter along with the page size.
            view.bind(BookItem(this, book, subscription, pageSize.x, pageSize.y))
        }
    }

    override fun onViewRecycled(holder: HubViewHolder) {
        super.onViewRecycled(holder)
        val view: View = holder.itemView
        // Only thumbnails are unbound, so loading cells pass through untouched.
        if (view is ThumbnailView) {
            (view).unbind()
        }
    }

    /**
     * This is final so that view types always come from the item itself and stay consistent with
     * createView.
     */
    final override fun getItemViewType(position: Int): Int {

        return getItem(position).type
    }

    /**
     * The renderer gets the page size and the current showLabels and showDates values at the
     * moment of binding.
     */
    open fun toPublicationItem(newspaper: Newspaper): RoundedCoverRenderer {
        return RoundedCoverRenderer(
            newspaper,
            subscription,
            baseUrl, pageSize.x, pageSize.y, showLabels, false, showDates,
            filterMode
        )
    }

    open fun createHolder(parent: ViewGroup, viewType: Int): HubViewHolder {
        return HubViewHolder(createView(parent, viewType))
    }

    /**
     * Types 23, 21, 22, 4 and 26 all get the same thumbnail view, and 16 gets the loading cell.
     * Any other type throws IllegalArgumentException, so a new item type needs a case here or in
     * an override.
     */
    open fun createView(parent: ViewGroup, viewType: Int): View {
        when (viewType) {
            23, 21 -> return createThumbnailView(parent)
            22, 4, 26 -> return createThumbnailView(parent)
            16 -> return  parent.getLayoutInflater()
                .inflate(R.layout.pr_loading_cell, parent, false)

            else -> throw IllegalArgumentException("PublicationAdapter.createView invalid viewType $viewType")
        }
    }

    open fun createThumbnailView(parent: ViewGroup):ThumbnailView {
        val context = parent.context
        val thumbnailView = ThumbnailView(context, null)
        // The height fills the parent only when preview is enabled; otherwise it wraps the
        // content. The width always wraps.
        val height: Int = if (previewEnabled) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val params = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,height
        )
        thumbnailView.setLayoutParams(params)
        return thumbnailView
    }

    companion object {

        val hubDiffCallback: DiffUtil.ItemCallback<HubItemView<*>> = object : DiffUtil.ItemCallback<HubItemView<*>>() {

            override fun areContentsTheSame(
                oldItem: HubItemView<*>,
                newItem: HubItemView<*>
            ): Boolean {

                // Contents are compared with equals, so any difference the item classes include in
                // equality triggers a rebind.
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: HubItemView<*>,
                newItem: HubItemView<*>
            ): Boolean {

                // Identity is decided by equalsByIds, so an item whose ids are unchanged is moved
                // or updated rather than removed and reinserted.
                return oldItem.equalsByIds(newItem)
            }
        }

    }


}
