/*
 * Adapts the shared publications section to the bundle payment options screen. The item list fills
 * its parent's height and takes its side padding and fixed cell sizes from resources. Its adapter
 * shows thumbnails without control panels and gives publication items an inert click. bind
 * forwards a list to showAllNewspapers, and release clears the subscription the adapter also loads
 * through.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup

import app.catalog.ui.PublicationsAdapter
import app.catalog.ui.BasePublicationAdapter
import io.reactivex.disposables.CompositeDisposable
import app.display.AppUtils

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class BundlePaymentOptionsPublicationsView(
    context: Context,
    attrs: AttributeSet?
) : PublicationsSectionView(context, attrs) {

    init {
        // Changes the existing params in place, in init, so the list fills its parent from the
        // start.
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The same resource offset goes on the left and the right, while the top and bottom
        // padding stay unchanged.
        context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding).let {
            itemsRecycler.setPadding(it, itemsRecycler.paddingTop, it, itemsRecycler.paddingBottom)
        }
    }

    /**
     * Passes the section's subscription, so the loads this adapter starts are the ones that
     * release clears.
     */
    override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ): BasePublicationAdapter = BundleItemAdapter(baseUrl, pageSize, mode, subscription)

    override val cellHeight: Int get() = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)

    /**
     * Spacing is 12 density-independent pixels. At density 2.0 this is 24 px, and toInt drops any
     * fraction.
     */
    override val cellSpacing: Int get() = (12 * AppUtils.density).toInt()

    override fun computeItemWidth(): Int = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)

    /**
     * A null key becomes the empty string before it reaches showAllNewspapers.
     */
    fun bind(newspapers: List<HubItemView<*>>, key: String?, recyclerState: Parcelable?) =
        showAllNewspapers(newspapers, key.orEmpty(), recyclerState)

    // A recycled cell drops its pending loads but stays usable for the next bind.
    fun release() = subscription.clear()


    class BundleItemAdapter(
        baseUrl: String,
        thumbnailSize: Point,
        dateFilterMode: NewspaperFilter.FilterMode,
        subscription: CompositeDisposable
    ) : BasePublicationAdapter(
        baseUrl,
        thumbnailSize,
        true,
        subscription,
        dateFilterMode
    ) {

        override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
            val pubView = super.createThumbnailView(parent)
            // Hides the control panel on every thumbnail this adapter creates.
            pubView.showControlPanel = false
            return pubView
        }

        override fun onBindViewHolder(holder: PublicationsAdapter.HubViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // Only Publication items get the empty listener, and other item kinds keep whatever
            // the base bind set.
            when (getItem(position)) {
                is HubItemView.Publication -> {
                    // Replaces the default click handling of publication items
                    holder.itemView.setOnClickListener { }
                }
                else -> {}
            }
        }
    }
}
