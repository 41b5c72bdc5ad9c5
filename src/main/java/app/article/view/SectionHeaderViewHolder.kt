/*
 * Binds the home feed's section header row from the item's entry type alone. bindHeader picks a
 * title string and font size for each type and applies a default size and bottom margin to types
 * that set none. It then configures the label and the action icon and attaches click listeners
 * that report to the HomeFeedListener. Both bind overloads end in bindHeader, and the Creator
 * companion inflates the section_header layout to build new holders. Subclasses override the typed
 * bind and add their own steps after bindHeader.
 */
package app.article.view

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.talverex.ReadingSource
import app.catalog.ui.MultiClickListener
import app.di3.PressReaderApp
import app.feed2.FeedItem
import app.feed2.TypedItem
import app.feed2.TypedItem.EntryType.*
import app.observers.ActionClickListener
import app.reading.article.ImagePicker
import app.settings2.AppConfig
import articles.events.HomeFeedListener
import callbacks.ArticleCallbacks
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service

open class SectionHeaderViewHolder(view: View) : ArticleViewHolder3<FeedItem>(view) {
    @JvmField
    val titleView: TextView

    @JvmField
    val titleContainer: ViewGroup

    @JvmField
    val imageView: ImageView

    @JvmField
    val labelView: TextView

    /**
     * Visible only for RSS headers; every other type sets it INVISIBLE, so it keeps its space in
     * the layout.
     */
    @JvmField
    val topDivider: View

    /**
     * bindHeader never touches this divider; only setBottomDividerVisible changes it.
     */
    @JvmField
    val bottomDivider: View

    /**
     * The fields are declared non-null, so every one of these ids must exist in the inflated
     * layout.
     */
    init {
        titleView = view.findViewById(R.id.title)
        view.findViewById<TextView>(R.id.description)
        titleContainer = view.findViewById(R.id.title_container)
        imageView     = view.findViewById(R.id.image)
        labelView     = view.findViewById(R.id.label)
        topDivider    = view.findViewById(R.id.top_divider)
        bottomDivider = view.findViewById(R.id.bottom_divider)
    }

    fun bindHeader(type: TypedItem.EntryType, listener: HomeFeedListener) {
        val context = itemView.context
        var title = context.getString(R.string.newspaper_details_label)
        // If the label resource resolves to an empty string, the placeholder string is used as the
        // default title instead.
        if (title.length == 0) title = context.getString(R.string.newspaper_details_label_placeholder)

        val collectionName = context.getString(R.string.home_collection_name)
        var collectionTitle = collectionName
        // Only RSS headers use this value: the collection name, or online_stories when that name
        // is empty.
        if (collectionTitle.length == 0) collectionTitle = context.getString(R.string.online_stories)

        // Null means the branch below made no choice, and the defaults after the when fill it in.
        // Example: DOWNLOADED sets only its title, so it gets section_header_font and
        // section_header_padding_bottom. HEADER sets a bottom margin of 0, so its title container
        // gets no bottom margin.
        var titleTextSize: Float? = null
        var bottomMargin: Int? = null

        // NEWSPAPER and HEADER keep the default title and change only sizing. Any type without a
        // branch keeps that title and gets default sizing.
        when (type) {
            NEWSPAPER -> {
                titleTextSize = context.resources.getDimension(R.dimen.section_header_font_large)
            }
            HEADER -> {
                titleTextSize = context.resources.getDimension(R.dimen.section_header_font_large)
                bottomMargin = 0
            }
            RSS -> {
                title = collectionTitle
                titleTextSize = context.resources.getDimension(R.dimen.section_header_font)
            }
            DOWNLOADED -> {
                title = context.getString(R.string.my_downloads)
            }
            BOOKMARKS -> {
                title = context.getString(R.string.saved_articles)
            }
            INTERESTS -> {
                title = context.getString(R.string.recommended_interests)
            }
            SEARCH_PUBLICATIONS -> {
                title = context.getString(R.string.local_store_title)
            }
            SEARCH_INTERESTS -> {
                title = context.getString(R.string.userinterests_title)
            }
            SEARCH_STORIES -> {
                title = context.getString(R.string.stories)
            }
            SEARCH_BOOKS -> {
                title = context.getString(R.string.books)
            }
        }

        titleView.setText(title)
        if (titleTextSize == null) {
            titleTextSize = context.resources.getDimension(R.dimen.section_header_font)
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)

        if (bottomMargin == null) {
            bottomMargin = context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }
        // Both casts require margin layout params from the parent; any other kind throws
        // ClassCastException.
        val containerParams = titleContainer.layoutParams as ViewGroup.MarginLayoutParams
        containerParams.bottomMargin = bottomMargin

        val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Only INTERESTS headers get an elevation, read from feed_interests_section_elevation.
        if (type == TypedItem.EntryType.INTERESTS) {
            val dimenPx = context.resources.getDimension(R.dimen.feed_interests_section_elevation)
            ViewCompat.setElevation(itemView, dimenPx)
        }
        params.topMargin = 0

        // RSS, BOOKMARKS and HEADER get an empty label, which turns the view GONE below; every
        // other type shows see_all.
        val label = if (type == RSS || type == BOOKMARKS || type == HEADER) "" else context.getString(R.string.see_all)
        labelView.setText(label)
        labelView.setVisibility(if (label.length > 0) View.VISIBLE else View.GONE)
        // The listener is attached on every bind, even when the label is hidden, and it replaces
        // the one from the holder's previous binding.
        labelView.setOnClickListener(MultiClickListener(listener, type, this, 2))

        // 0 means no icon. Example: RSS passes ic_menu_24dp, while any other type passes 0, and
        // showIcon sets the view GONE.
        var iconId = 0
        when (type) {
            RSS -> iconId = R.drawable.ic_menu_24dp
            else -> {}
        }

        showIcon(iconId)

        topDivider.setVisibility(if (type == TypedItem.EntryType.RSS) View.VISIBLE else View.INVISIBLE)
        imageView.setOnClickListener(
            ActionClickListener(
                listener,
                type,
                this,
                5
            )
        )
    }

    // The icon is only shown when the home toolbar is sticky.
    fun showIcon(iconId: Int) {
        imageView.setImageResource(iconId)
        var visible = iconId != 0
        visible = visible && PressReaderApp.getInstance().appConfiguration.oemBuildParams.homeToolbarType == AppConfig.HomeToolbarType.Sticky
        imageView.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * INVISIBLE rather than GONE keeps the divider's space, so the row height does not change.
     */
    fun setBottomDividerVisible(visible: Boolean) {
        bottomDivider.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * Shared path for both bind overloads. The service may be null and is unused here; subclasses
     * override this and call bindHeader first.
     */
    open fun bind(
        service: Service?,
        item: TypedItem,
        listener: HomeFeedListener,
        imagePicker: ImagePicker,
        mode: ReadingSource
    ) {
        bindHeader(item.type, listener)
    }

    override fun bind(
        service: Service,
        item: FeedItem,
        listener: HomeFeedListener,
        callbacks: ArticleCallbacks?,
        imagePicker: ImagePicker,
        mode: ReadingSource
    ) {
        // The cast throws ClassCastException if the item is not a TypedItem.
        bind(service, item as TypedItem, listener, imagePicker, mode)
    }

    /**
     * Final no-op, so subclasses cannot add cleanup on unbind.
     */
    final override fun unbind() { }

    companion object Creator {
        /**
         * Exposes the companion object as a static field to Java callers.
         */
        @JvmField val factory = this
        fun createViewHolder(parent: ViewGroup?): SectionHeaderViewHolder {
            val inflater = LayoutInflater.from(parent?.context)
            // attachToRoot is false so the parent only supplies layout params; the list adds the
            // view itself.
            val view = inflater.inflate(R.layout.section_header, parent, false)
            return SectionHeaderViewHolder(view)
        }
    }
}
