/*
 * Turns a list of hub entries into one RecyclerView of mixed rows: featured carousels, sections,
 * grid rows, book carousels, category and filter strips, headers, banners and ads. setItems splits
 * each publications grid into rows of a fixed column count before passing the list to submitList.
 * getItemViewType gives each entry's type, onCreateViewHolder builds the matching view, and
 * onBindViewHolder casts the holder's view back to that class to fill it. Carousels keep their
 * scroll position in recyclerStates: onViewRecycled saves it under the view's idObject, and
 * binding restores it by the entry's filter, which binding also sets as idObject.
 */
package app.catalog.ui

import catalog.BooksCarouselAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.di3.MixedFactory
import app.display.AppUtils
import app.filter.FilterItem
import app.filter2.PublicationsHubViewModel
import app.publications2.BannersListenerAdapter
import app.publications2.BookSelectionListener
import app.publications2.CategoriesFilterListener
import app.reader.views.ListAdapterBase
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.featuredContentToHubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.BooksRowView
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsRowView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.view.AdWrapper
import kotlin.math.min
import ui.ad.AdViewFactory

class PublicationsHubAdapter(val config: PublicationsHubViewModel) : ListAdapterBase<HubItemView<*>, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Items count as the same entry when equalsByIds matches, and as unchanged only when
         * equals also holds. So an entry whose ids stay the same but whose content changes is
         * reported as changed rather than as removed and reinserted.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem.equalsByIds(newItem)
            }

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Receives every user action the hub rows report; the forwarder objects created in binding
     * hold this adapter rather than a listener.
     */
    interface OnHubActionListener {
        /**
         * Notifies that a publications category has been selected.
         *
         * @param category selected category
         * @param extra    filter of the section
         */
        fun onPublicationSelected(category: Category, extra: NewspaperFilter)

        /**
         * Notifies that the filter has been selected.
         *
         * @param filterItem filter item
         */
        fun onFilterSelected(filterItem: HubItem.NewspaperFilter)

        /**
         * Notifies that the url has been selected.
         *
         * @param url   target url
         * @param title url title
         */
        fun onUrlClick(url: String, title: String)

        /**
         * Notifies that the category has been selected.
         *
         * @param categoryId category id
         */
        fun onCategorySelected(categoryId: String)

        /**
         * Notifies that the item view has been long pressed.
         *
         * @param item      filter item
         * @param itemsView view of the item
         */
        fun onItemLongPress(item: FilterItem, itemsView: View)

        /**
         * Notifies that the book has been selected.
         *
         * @param book book object
         */
        fun onBookClick(book: Book)
    }

    /**
     * Every view type shares this one holder; binding picks the behaviour by casting view to the
     * class onCreateViewHolder created for that type.
     */
    class HubViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Set by the host after construction; forwarders built during binding receive the adapter, not
     * this value.
     */
    @JvmField var listener: OnHubActionListener? = null
    /**
     * Pixel width the grid cells are derived from; it must be set before any PublicationsRow is
     * bound, because at 0 the computed cell size is zero or negative.
     */
    @JvmField var width: Int = 0
    /**
     * Saved carousel scroll states keyed by a section's filter object; a null value means nothing
     * was saved and nothing is restored.
     */
    val recyclerStates: MutableMap<Any, Parcelable?> = mutableMapOf()
    lateinit var advertisementViewBuilder: AdViewFactory

    /**
     * Picks the ad view factory once per adapter from the global component; the cast throws
     * ClassCastException if the registered component is not an AppComponent2.
     */
    init {
        val component = ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2
        advertisementViewBuilder = MixedFactory.selectProvider(component.parentComponent, component.appConfigProvider.get())
    }

    /**
     * Each PublicationsGrid becomes consecutive PublicationsRow entries of columnCount items, and
     * the last row may be shorter. For example, 7 items with 3 columns give i = 0, 3, 6 and rows
     * of 3, 3 and 1 items. Other entries pass through unchanged. A null list stays null.
     */
    fun setItems(items: List<HubItemView<*>>?, context: Context) {
        val modifiedItems = items?.flatMap { item ->
            when (item) {
                is HubItemView.PublicationsGrid -> {
                    // The column count comes from resources, so it can differ by screen
                    // configuration. That is why the caller passes a context.
                    val columnCount = context.resources.getInteger(R.integer.publications_column_count)

                    (0 until item.items.size step columnCount).map { i ->
                        val end = min(i + columnCount, item.items.size)

                        // A row shows issues when the grid's filter has a cid or the grid says it
                        // has issues. It counts as a linked service when the filter path starts
                        // with "linked_service.".
                        HubItemView.PublicationsRow(
                                item.items.subList(i, end),
                                item.filter.cid != null || item.haveIssues,
                                item.filter.path.startsWith("linked_service."))
                    }
                }
                else -> listOf(item)
            }
        }
        // The expanded list, not the original, is what positions and getItemViewType refer to
        // afterwards.
        submitList(modifiedItems)
    }

    /**
     * The numbers must match the values HubItemView.type returns. Types 1 and 20 share
     * PublicationsFeaturedView, which binding uses for both FeaturedPublications and
     * FeaturedContentRow. Any other number gets a PublicationsHeaderView, which both
     * PublicationsHeader and TextHeader bind to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types as returned by HubItemView.type
        val view = when (viewType) {
            // Explicit layout params make the row span the full list width while its height
            // follows its content.
            3 -> PublicationsRowView(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            1, 20 -> PublicationsFeaturedView(parent.context, null).apply {
                // Nested scrolling is turned off on the inner list so it does not pass nested
                // scroll events to the outer vertical list.
                itemsRecycler.isNestedScrollingEnabled = false
            }
            24 -> FeaturedPublicationsHeaderView(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            7 -> CategoriesView(parent.context, null).apply {
                isNestedScrollingEnabled = false
            }
            6 -> FilterButtonsView(parent.context, null).apply {
                isNestedScrollingEnabled = false
            }
            2 -> PublicationsSectionView(parent.context, null).apply {
                itemsRecycler.isNestedScrollingEnabled = false
            }
            13 -> BooksRowView(parent.context, null).apply {
                isNestedScrollingEnabled = false
                layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            18 -> BannersView(parent.context, null).apply {
                // The banner listener refers only to the adapter, so it is set once when the view
                // is created rather than on every bind.
                listener = HubBannersListener(this@PublicationsHubAdapter)
            }
            // The wrapper starts empty; the ad view is added when the holder is bound.
            25 -> AdWrapper(parent.context)
            else -> PublicationsHeaderView(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }

        return HubViewHolder(view)
    }

    /**
     * Binding overwrites every field it uses, because holders are reused across entries of the
     * same type. Entries with no branch here are left as created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HubViewHolder).let {
            when (val hubItem = getItem(position)) {
                is HubItemView.PublicationsRow -> {
                    val context = it.view.context
                    val row = holder.view as PublicationsRowView
                    val columnCount = context.resources.getInteger(R.integer.publications_column_count)

                    row.haveIssues = hubItem.haveIssues
                    row.linkedService = hubItem.isLinkedService
                    // Cell size is the width minus the gaps between columns and the row padding,
                    // divided by columnCount. For example, width 1080, spacing 16, 3 columns and
                    // padding 24 + 24 give (1080 − 32 − 48) / 3 = 333.
                    row.itemHeight = (width - context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing) * (columnCount - 1)
                            - row.linearLayout.paddingLeft - row.linearLayout.paddingRight) / columnCount
                    // itemSpacing is set to 1.29 times itemHeight, truncated; for itemHeight 333
                    // that is 429.
                    row.itemSpacing = (row.itemHeight * 1.29f).toInt()
                    // With no pending cid, an empty string is passed instead of null.
                    row.bind(hubItem.items, config.pendingCid ?: "")
                }
                is HubItemView.Books -> {
                    val context = it.view.context
                    val row = holder.view as BooksRowView
                    val cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                    val cellHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                    val layoutSize = Point(cellWidth, cellHeight)
                    row.idObject = hubItem.filter

                    // Every bind builds a new carousel adapter for the current entry, so any old
                    // scroll position must be restored afterwards.
                    row.adapter = BooksCarouselAdapter(
                            layoutSize,
                            BookSelectionListener(BookSelectionHandler(this) as (Book) -> Unit),
                            row.impressionTracker,
                            row.openBookHelper,
                            row.booksRepository).apply {
                        // Only SingleBook entries reach the carousel; any other item kinds in the
                        // list are dropped.
                        setItems(hubItem.items.filterIsInstance<HubItem.SingleBook>())
                    }

                    // This runs after the new adapter is set, so the saved position applies to the
                    // fresh items. If nothing was saved, or there is no layout manager, nothing is
                    // restored.
                    row.layoutManager?.onRestoreInstanceState(recyclerStates[hubItem.filter])

                    row.shouldNotifyNearStart = true

                    // Both branches set a colour, so a reused row does not keep the standout
                    // background of an earlier entry.
                    if (hubItem.standout)
                        row.setBackgroundColor(ContextCompat.getColor(context, R.color.publications_section_standout))
                    else
                        row.setBackgroundColor(Color.TRANSPARENT)

                    // The load-more listener holds the entry being bound and is replaced on every
                    // bind.
                    row.booksRowListener = BooksRowLoadMoreListener(hubItem, this)
                }
                is HubItemView.PublicationsSection -> {
                    val section = it.view as PublicationsSectionView
                    section.idObject = hubItem.filter
                    section.haveIssues = hubItem.filter.cid != null || hubItem.haveIssues
                    // Unlike grid rows, a section also counts as a linked service when its filter
                    // is in Favorites mode.
                    section.linkedService = hubItem.filter.path.startsWith("linked_service.") || hubItem.filter.mode == NewspaperFilter.FilterMode.Favorites
                    section.showNewspapers(
                            hubItem.items.toHubItemViewPublications(),
                            config.pendingCid ?: "",
                            recyclerStates[hubItem.filter],
                            hubItem.filter.mode)
                }
                is HubItemView.FeaturedPublications -> {
                    val section = it.view as PublicationsFeaturedView
                    section.idObject = hubItem.filter
                    section.haveIssues = hubItem.haveIssues
                    section.showNewspapers(
                            hubItem.items.toHubItemViewPublications(),
                            config.pendingCid ?: "",
                            recyclerStates[hubItem.filter],
                            hubItem.filter.mode)
                }
                is HubItemView.FeaturedContentRow -> {
                    val section = it.view as PublicationsFeaturedView
                    section.idObject = hubItem.filter
                    section.haveIssues = hubItem.haveIssues
                    section.showNewspapers(
                            hubItem.items.featuredContentToHubItemView(),
                            config.pendingCid ?: "",
                            recyclerStates[hubItem.filter],
                            hubItem.filter.mode)
                }
                is HubItemView.Filters -> {
                    (holder.view as FilterButtonsView).apply {
                        bindFilters(hubItem.items)
                        // A new forwarder is attached on each bind; it reports filter clicks to
                        // the adapter.
                        listener = FilterClickListener(this@PublicationsHubAdapter)
                    }
                }
                is HubItemView.Categories -> {
                    (holder.view as CategoriesView).apply categoriesView@{
                        listener = CategoriesForwarder(this@PublicationsHubAdapter)

                        // The sizes 250 and 90 are scaled by screen density. For example, density
                        // 2.0 gives 500 and 180 pixels.
                        val density = AppUtils.density
                        // The current value of config.categoryState is passed in on each bind.
                        adapter = CategoryAdapter(
                                hubItem.items,
                                config.categoryState.value,
                                null,
                                (250 * density).toInt(),
                                (90 * density).toInt(),
                                0).apply {
                            listener = CategoriesFilterListener(this@categoriesView)
                        }
                    }
                }
                is HubItemView.PublicationsHeader -> {
                    (holder.view as PublicationsHeaderView).apply {
                        // The header listener holds the entry it was bound with, so clicks refer
                        // to the current entry.
                        updateHeader(hubItem.title, hubItem.needShowSeeAll, hubItem.new, hubItem.standout)

                        listener = PublicationsHeaderForwarder(this@PublicationsHubAdapter, hubItem)
                    }
                }
                is HubItemView.TextHeader -> {
                    (holder.view as PublicationsHeaderView).updateHeader(hubItem.firstItem().text)
                }
                is HubItemView.FeaturedPublicationsHeader -> {
                    (holder.view as FeaturedPublicationsHeaderView).apply headerView@{
                        val featured = hubItem.featuredTitle
                        val section = hubItem.title
                        val needShowSeeAll = hubItem.needShowSeeAll

                        findViewById<TextView>(R.id.featured_section_name).apply {
                            // When the section title is empty, the featured title moves to the
                            // main name field and this label is cleared. Otherwise the featured
                            // title appears here and the section title below.
                            text = if (section.isEmpty()) "" else featured
                        }
                        findViewById<TextView>(R.id.section_name).apply {
                            text = if (section.isEmpty()) featured else section
                        }

                        findViewById<View>(R.id.see_all).apply {
                            isVisible = needShowSeeAll
                            // The header's listener is read when the click happens, so it reaches
                            // the FeaturedHeaderClickListener assigned below, even though that
                            // assignment comes later in the code.
                            setOnClickListener {
                                this@headerView.listener?.onHeaderClicked()
                            }
                        }

                        listener = FeaturedHeaderClickListener(this@PublicationsHubAdapter, hubItem)
                    }
                }
                is HubItemView.BannerSection -> {
                    (holder.view as BannersView).apply bannersView@{
                        isNestedScrollingEnabled = false
                        // A new banner adapter holding this entry's items is set on every bind.
                        adapter = HubBannerAdapter(hubItem.items).apply {
                            listener = BannersListenerAdapter(this@bannersView)
                        }
                    }
                }
                is HubItemView.AdBanner -> {
                    (holder.view as ViewGroup).let { viewGroup ->
                        viewGroup.removeAllViews()
                        // The wrapper is emptied first so that a reused holder does not keep the
                        // previous ad next to the new one.
                        viewGroup.addView(advertisementViewBuilder.createAdView(viewGroup.context, hubItem.adItem))
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * This runs before a holder is reused. It saves carousel scroll positions so that a later bind
     * of the same filter can restore them.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        (holder as HubViewHolder).let { holder ->
            when (val view = holder.view) {
                is PublicationsSectionView -> {
                    // The state is saved under idObject, which binding set to the entry's filter.
                    // This matches the key used when restoring. After saving, the view is
                    // unsubscribed.
                    view.idObject?.let { id -> recyclerStates[id] = view.recyclerState }

                    view.unsubscribe()
                }
                is PublicationsRowView -> {
                    // Grid rows keep no scroll state; their own recycle step is enough.
                    view.recycle()
                }
                is BooksRowView -> {
                    view.idObject?.let { id -> recyclerStates[id] = view.recyclerState }

                    // After the scroll state is saved, the impression tracker is cleared so that
                    // impressions from the old entry do not carry over to the next one.
                    view.impressionTracker.clear()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The value returned here decides which view onCreateViewHolder builds for this position.
        return getItem(position).type
    }
}
