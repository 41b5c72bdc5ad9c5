/*
 * Defines the kinds of entry a publications hub list can hold. Data-class entries carry a payload
 * and compare by content, and object entries are single shared instances. The companion builds the
 * banner part of that list from the configured banner order.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.books.model.Book
import app.di3.PressReaderApp
import app.dialog.EligibilityResult
import app.filter.FilterItem

sealed class HubItem {

    data class Category(val category: app.catalog.Category) : HubItem()

    /**
     * Without explicit arguments, title, date and download are shown and the month-year date
     * format is off.
     */
    data class Newspaper(
            val newspaper: app.catalog.Newspaper,
            val showTitle: Boolean = true,
            val showDate: Boolean = true,
            val showDownload: Boolean = true,
            val monthYearDateFormat: Boolean = false
    ) : HubItem()

    data class Filter(val filter: FilterItem) : HubItem()

    data class Article(val article: app.issue2.Article) : HubItem()

    data class NewspaperFilter(val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter) : HubItem()

    data class Text(val text: String) : HubItem()

    data class FeaturedContent(val content: com.evsanor.pressreader.android.publications.model.FeaturedContent) : HubItem()

    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()

    object FeaturedPlaceholder : HubItem()

    object AdBanner : HubItem()

    object TrialBanner : HubItem()

    object OpenOnboardingBanner : HubItem()

    object GiftBanner : HubItem()

    /**
     * Only actionUrl may be null; the id, title, description and image URL are always required.
     */
    data class BrazeBanner(val id: String,
                           val title: String,
                           val description: String,
                           val actionUrl: String?,
                           val imageUrl: String) : HubItem()

    data class SingleBook(val book: Book) : HubItem()

    /**
     * Unlike the data-class entries, this plain class compares by identity, so two banners holding
     * equal book lists are not equal.
     */
    class BooksBanner(val booksForBanner: List<Book>) : HubItem()

    object AutoDownloadHeader : HubItem()

    object ServiceSelectionHeader : HubItem()

    object Calendar : HubItem()

    object Loader : HubItem()

    object Sorting : HubItem()

    companion object {
        fun buildBannerList(hasFineLocationPermission: Boolean,
                            requestPermissionForGiftBanner: Boolean,
                            booksForBanner: List<Book>?,
                            trialBannerEligibilityResponse: EligibilityResult?,
                            openOnboardingBannerEligibilityResponse: EligibilityResult?
        ): List<HubItem> {
            PressReaderApp.getInstance().router.defaultService
            val notificationsData = PressReaderApp.getInstance().notifications
            val serverConfig = PressReaderApp.getInstance().serverConfig
            // Banners count as enabled unless the "HS.banner.off" preference is explicitly true,
            // because the default is false.
            val notificationsEnabled = !serverConfig.prefs.getBoolean("HS.banner.off", false)

            val trialEnabled = notificationsEnabled && notificationsData.mirovikEnabled

            val items = mutableListOf<HubItem>()

            // True only when the list is non-null and has at least one book. When it is false the
            // returned list is empty.
            val booksBanner = !booksForBanner.isNullOrEmpty()

            if (booksBanner) {
                val appConfig = PressReaderApp.getInstance().appConfiguration
                // Each comma-separated entry is matched exactly, so " 3" with a space never
                // matches. With the order "0,3,1", one BooksBanner is added. With "3,3", two are
                // added.
                appConfig.publicationsHubBanners.publicationsHubBannersOrder.split(",").toTypedArray().also {
                    it.forEach { item ->
                        // Only the books banner type adds an item here
                        when (item) {
                            "0" -> {

                            }

                            "1" -> {

                            }

                            "2" -> {

                            }

                            HubBannerTypeBooks -> {
                                if (booksBanner) {
                                    // The banner receives the same list instance that was passed
                                    // in.
                                    booksForBanner?.also { it1 -> items.add(BooksBanner(it1)) }
                                }
                            }
                        }
                    }
                }
            }

            return items
        }

        // This is the token in the configured order string that places the books banner.
        private const val HubBannerTypeBooks = "3"
    }
}
