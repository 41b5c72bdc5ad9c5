/*
 * Shows a grid or carousel of publication covers, with layout taken from the host's two-pane
 * state, tablet status, screen shape and fixed dimension resources. createAdapter builds a
 * GridItemFactory and copies this section's haveIssues and linkedService flags into it. The
 * factory wraps each Newspaper in a GridItemHolder backed by a rounded cover renderer. Binding a
 * holder sends a set-newspaper event to the host, then scrolls the host's two scroll views back to
 * the top.
 */
package com.evsanor.pressreader.android.ui

import app.catalog.ui.BasePublicationAdapter
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import binding.CatalogBinding
import app.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import ui.cover.RoundedCoverRenderer
import app.display.AppUtils
import app.feed3.NewspaperItem
import app.catalog.ui2.CatalogEvent
import app.catalog.ui2.OrderTipsHost
import io.reactivex.disposables.CompositeDisposable

class SubItemsGridView constructor(
    private val showTitles: Boolean,
    private val fragment: OrderTipsHost,
    private val compact: Boolean,
    context: Context
) : PublicationsSectionView(context) {
    /**
     * Adapter whose items are GridItemHolders; compact and the host are kept so thumbnails and
     * holders can use them later.
     */
    class GridItemFactory(
        baseUrl: String,
        pageSize: Point,
        private val mode: NewspaperFilter.FilterMode,
        private val fragment: OrderTipsHost,
        private val compact: Boolean,
        isCarouselLayout: Boolean,
        subscription: CompositeDisposable,
    ) : BasePublicationAdapter(baseUrl, pageSize, isCarouselLayout, subscription, mode) {
        /**
         * Every holder shares the adapter's page size and its current showLabels and showDates
         * values, so those must be set before items are wrapped.
         */
        override fun toPublicationItem(newspaper: Newspaper) =
            GridItemHolder(
                baseUrl,
                mode,
                fragment,
                newspaper,
                NewspaperItem(newspaper),
                subscription,
                pageSize.x,
                pageSize.y,
                showLabels,
                showDates
            )

        /**
         * In non-compact mode the thumbnail shows the issue date where the title would go; compact
         * thumbnails keep the base setting.
         */
        override fun createThumbnailView(parent: ViewGroup): ThumbnailView =
            super.createThumbnailView(parent).apply {
                if (!compact) replaceTitleWithDate = true
            }

        /**
         * The adapter's showLabels arrives as createDownloadState and showDates as
         * isLinkedService, by position, and the seventh renderer argument is always false.
         */
        class GridItemHolder(
            baseUrl: String,
            mode: NewspaperFilter.FilterMode,
            private val fragment: OrderTipsHost,
            private val catalogNewspaper: Newspaper,
            item: NewspaperItem,
            subscription: CompositeDisposable,
            width: Int,
            height: Int,
            createDownloadState: Boolean,
            isLinkedService: Boolean,
        ) : RoundedCoverRenderer(
            item,
            subscription,
            baseUrl,
            width,
            height,
            createDownloadState,
            false,
            isLinkedService,
            mode
        ) {
            /**
             * The context, view and supportListening arguments are ignored; the event is
             * dispatched before the scroll reset.
             */
            override fun bindView(context: Context, view: View, supportListening: Boolean) {
                fragment.dispatch(CatalogEvent.OnSetNewspaper(catalogNewspaper))
                // The cast assumes the host's binding is a CatalogBinding; any other binding
                // type throws ClassCastException here.
                with((fragment.binding as CatalogBinding)) {
                    // Either scroll view may be null, and a null one is skipped.
                    scrollTop?.scrollTo(0, 0)
                    scrollBottom?.scrollTo(0, 0)
                }
            }
        }
    }

    /**
     * The carousel flag passed here is !showTitles, matching isCarouselLayout; the apply block
     * sets both flags before the adapter is returned, so no item is wrapped first.
     */
    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode) =
        GridItemFactory(baseUrl, pageSize, mode, fragment, compact, !showTitles, subscription).apply {
            showLabels = this@SubItemsGridView.haveIssues
            showDates = this@SubItemsGridView.linkedService
        }

    override val isCarouselLayout get() = !showTitles

    // A single column only on a tablet showing two panes in portrait orientation.
    override val gridSpanCount get() =
        if (!AppUtils.isTablet() || !fragment.twoPane) 2 else
            with(fragment.requireContext()) {
                with(AppUtils.getScreenSize(this)) {
                    // For example, a 1200x1920 portrait screen gives y > x and 1 column, while a
                    // 1920x1200 or a square screen gives 2.
                    if (y <= x) 2 else 1
                }
            }

    /**
     * Two-pane hosts get no edge padding; otherwise the base value is used.
     */
    override val gridEdgePadding get() =
        if (fragment.twoPane) 0 else super.gridEdgePadding

    /**
     * Cell size comes from fixed dimension resources, not from the adapter's page size.
     */
    override val cellHeight
        get() =
            resources.getDimensionPixelOffset(com.evsanor.ledevoirandroid.R.dimen.publications_publication_cell_height)

    override fun computeItemWidth() =
        resources.getDimensionPixelOffset(com.evsanor.ledevoirandroid.R.dimen.publications_publication_cell_width)
}
