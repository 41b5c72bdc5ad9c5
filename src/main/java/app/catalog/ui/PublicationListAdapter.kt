/*
 * Shows publications as list rows instead of grid covers. It copies a PublicationsAdapter's
 * settings and uses PublicationListItemView for publication cells; every other row falls through
 * to the base binding.
 */
package app.catalog.ui

import android.view.ViewGroup
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.catalog.Newspaper
import app.display.AppUtils
import app.download.NewspaperThumbnail

class PublicationListAdapter(base: PublicationsAdapter) : PublicationsAdapter(base.baseUrl, base.pageSize,
    false, base.subscription, base.filterMode, base.licenseController, base.bookCatalog) {

    override fun onBindViewHolder(holder: HubViewHolder, position: Int) {
        val item = getItem(position)
        // The cast expects the holder's view to be a PublicationListItemView, the type
        // createThumbnailView below produces.
        if (item is HubItemView.Publication) {
            (holder.itemView as PublicationListItemView).bind(
                    toPublicationItem(item.firstItem().newspaper))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        return PublicationListItemView(parent.context, null)
    }

    /**
     * Covers are a fixed 80 density-independent units square, so on a 2.0-density screen both
     * sides are 160 pixels.
     */
    override fun toPublicationItem(newspaper: Newspaper) =
            NewspaperThumbnail(newspaper, subscription, baseUrl,
                    (80 * AppUtils.density).toInt(),
                    (80 * AppUtils.density).toInt(),
                    showLabels, showDates)
}
