/*
 * Implements the toolbar for a publication list. It updates both titles and the tools menu
 * whenever filters change, and builds sorting and view-mode menu entries according to resource
 * flags. onLayoutReady wires the back and tools clicks. updateFilters calls the base first, then
 * sets titles, rebuilds the menu and may load the banner. buildMenuItems clears and refills
 * menuItems and shows or hides the tools icon. The list-mode entry shares viewMode and
 * pendingState with the toolbar: it dismisses the popup, switches the mode, rebuilds the menu and
 * then notifies detailsListener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.auth.MultiplexedCallback
import app.authorization.ui.BoundClickListener
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.di3.PressReaderApp
import app.dispatch2.CallbackDispatcher
import app.dispatch3.MultiTaskCallback
import app.filter.FilterItem
import app.filter.LayoutMode
import app.filter2.FilterStateSource
import app.reader.views.NavItem
import app.reader.views.ThemedPopupWindow
import app.ui.menu.MenuItem
import catalog.loader.CallbackDispatcher as GridModeDispatcher
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.RegionsInfo

class PublicationsListToolbar(context: Context, attrs: AttributeSet):
        PublicationsToolbar(context, attrs) {
    interface Listener : PublicationsToolbar.FilterSelectionListener {
        fun onFilterChanged(filter: NewspaperFilter)
        fun onViewModeChanged(viewMode: LayoutMode)
    }

    @JvmField val menuItems = ArrayList<MenuItem>()

    @JvmField var viewMode: LayoutMode = LayoutMode.Grid

    /**
     * Casts the inherited listener on each read. The cast throws if listener is null or does not
     * implement Listener.
     */
    var detailsListener: Listener
        get() = listener as Listener
        set(value) {
            listener = value
        }

    /**
     * Backs isSearchExpanded and changes only through setSearchViewVisible.
     */
    private var searchViewVisible = false
    private var onBackClickListener: (() -> Unit)? = null
    /**
     * The list-mode entry dismisses this popup before switching the mode. When it is null,
     * dismissal is skipped.
     */
    @JvmField var pendingState: ThemedPopupWindow? = null

    override fun shouldShowNavigationIcon() = false

    override fun updateFilters(model: FilterStateSource, filter: NewspaperFilter,
                               countries: List<Country>, categories: List<Category>, languages: List<Language>,
                               regionsInfo: RegionsInfo?, filterCount: List<FilterItem>?, navItem: NavItem?,
                               featuredCategories: List<Category>?, bookCategories: List<BookCategory>) {
        // The base update runs first, and the title and menu are set afterwards.
        super.updateFilters(model, filter, countries, categories, languages, regionsInfo, filterCount, navItem, featuredCategories, bookCategories)

        if (isAlwaysCollapsed) {
            showCollapsedTitle()
        }

        toolbarTitle.text = filter.title

        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text = filter.title
        // The menu is rebuilt from this filter, so the checked sorting entry follows filter.sort.
        buildMenuItems(filter)

        // The banner loads only on a first-partner build, and only when a navItem is given.
        if (PressReaderApp.instance.appConfiguration.appBuild.firstPartnerBuild &&
                navItem != null) {
            webViewBanner.loadPageContent(navItem)
        }
    }

    override fun onLayoutReady() {
        // getDimension returns the offset in pixels as a float.
        titleOffsetX = (context.resources.getDimension(R.dimen.publications_title_offset_x))

        // onBackClickListener is read at click time, so setOnBackClickListener may be called
        // before or after this method. When it is null, the click is ignored.
        toolbarTools.setNavigationOnClickListener {
            onBackClickListener?.invoke()
        }

        findViewById<View>(R.id.icon_tools).apply {
            setOnClickListener(BoundClickListener(this@PublicationsListToolbar, this, 9))
        }
    }

    override fun isSearchExpanded(): Boolean = searchViewVisible

    fun setSearchViewVisible(visible: Boolean) {
        searchViewVisible = visible
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
    }

    fun buildMenuItems(filter: NewspaperFilter) {
        // Each call replaces the whole list, so rebuilding after a mode change leaves no
        // duplicates.
        menuItems.clear()

        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {
            // A group header entry comes first, then three sort entries. Each one is checked only
            // when filter.sort matches its type. For example, sort Rate checks only "most
            // popular", and a sort of any other type checks none.
            menuItems.add(MenuItem(1, 0, context.getString(R.string.sorting), null, null))
            menuItems.add(MenuItem(R.drawable.am_sorting_alphabet, context.getString(R.string.sort_alphabet), null, filter.sort == NewspaperFilter.SortType.Title, CallbackDispatcher(this, filter, 5)))
            menuItems.add(MenuItem(R.drawable.am_sorting_popular, context.getString(R.string.most_popular), null, filter.sort == NewspaperFilter.SortType.Rate, MultiplexedCallback(this, filter, 8)))
            menuItems.add(MenuItem(R.drawable.ic_sorting_recent_black_24dp, context.getString(R.string.most_current), null, filter.sort == NewspaperFilter.SortType.Date, MultiTaskCallback(this, filter, 8)))
        }

        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {
            menuItems.add(MenuItem(1, 0, context.getString(R.string.view), null, null))
            // Rebuilds before notifying, so the menu already shows List checked and Grid unchecked
            // when onViewModeChanged runs. The notification goes through detailsListener, whose
            // cast throws if the listener is of another type.
            menuItems.add(MenuItem(R.drawable.am_view_list, context.getString(R.string.list), null, viewMode == LayoutMode.List, {
                pendingState?.dismiss()
                viewMode = LayoutMode.List
                buildMenuItems(filter)
                detailsListener.onViewModeChanged(viewMode)
            }))
            // The grid entry is checked only while viewMode is Grid, the initial value.
            menuItems.add(MenuItem(R.drawable.am_view_grid, context.getString(R.string.grid), null, viewMode == LayoutMode.Grid, GridModeDispatcher(this, filter, 6)))
        }

        // The tools icon is shown only when menu items were added.
        findViewById<View>(R.id.icon_tools).visibility = if (menuItems.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
