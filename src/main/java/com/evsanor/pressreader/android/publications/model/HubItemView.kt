/*
 * Models the rows of a publications hub screen. Each row is a sealed HubItemView that wraps a list
 * of HubItem values and carries an integer type tag, which comes from a Type constant in the
 * subclass's companion object. There are two levels of comparison. equals and hashCode look at the
 * concrete class, the tag and the full item list. equalsByIds gives a looser match per subclass:
 * it checks the tag and class and then at most a few key fields, such as a filter, a cid or an id.
 */
package com.evsanor.pressreader.android.publications.model

import app.ads.AdUnit
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * The plain Int alias lets each subclass expose its tag as a const val that can be compared
 * directly with the type field.
 */
typealias HubItemType = Int

/**
 * The constructors are private, so only the classes nested here can build a view. items and type
 * are var, and hashCode reads both of them.
 */
sealed class HubItemView<T : HubItem> private constructor(
    var items: List<T>,
    var type: HubItemType
) {
    /**
     * Wraps one item in a one-element list. Single-value rows such as Publication, TextHeader and
     * Loader use it, so their firstItem() always has an element.
     */
    private constructor(item: T, type: HubItemType) : this(listOf(item), type)

    abstract fun equalsByIds(item: HubItemView<*>): Boolean

    /**
     * Throws NoSuchElementException when items is empty. That can only happen with the list-based
     * subclasses, whose callers pass the list in.
     */
    fun firstItem() = items.first()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because javaClass is compared, views of two different subclasses are never equal, even
        // when their type and items match.
        if (javaClass != other?.javaClass) return false

        other as HubItemView<*>

        if (type != other.type) return false
        // List equality checks the items element by element and in order, so the result depends on
        // how each HubItem defines equals.
        if (items != other.items) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal views hash alike. For example, a tag of 4 with an
     * items hash of h gives 31 * 4 + h = 124 + h.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }

    class FeaturedPublications(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter,
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {

        /**
         * Ignores the newspaper list. Two sections with the same filter and haveIssues match even
         * if their newspapers differ.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedPublications && filter == item.filter && haveIssues == item.haveIssues
        }

        companion object {
            const val Type: HubItemType = 1
        }
    }

    class PublicationsSection(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type: HubItemType = 2
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is PublicationsSection && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    /**
     * There is no filter here to match on. haveIssues and isLinkedService take no part in equals,
     * so two rows match only when their newspaper lists are equal.
     */
    class PublicationsRow(newspapers: List<HubItem.Newspaper>, val haveIssues: Boolean, val isLinkedService: Boolean)
        : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type: HubItemType = 3
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Falls back to the full equals, so any change to the newspaper list counts as a
            // different row.
            return this == item
        }
    }

    class Publication(newspaper: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(newspaper, Type) {
        companion object {
            const val Type: HubItemType = 4
        }

        /**
         * Matches the wrapped newspaper on its cid and title only. Other newspaper fields may
         * differ.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            if (type == item.type && item is Publication) {
                val thisFirstItem = firstItem()
                val newFirstItem = item.firstItem()
                return thisFirstItem.newspaper.cid == newFirstItem.newspaper.cid
                        && thisFirstItem.newspaper.cid == newFirstItem.newspaper.cid
                        && thisFirstItem.newspaper.title == newFirstItem.newspaper.title
            }
            return false
        }
    }

    class PublicationsGrid(newspapers: List<HubItem.Newspaper>, val haveIssues: Boolean, val filter: NewspaperFilter,)
        : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type: HubItemType = 5
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is PublicationsGrid && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    class Filters(filters: List<HubItem.Filter>) : HubItemView<HubItem.Filter>(filters, Type) {
        companion object {
            const val Type: HubItemType = 6
        }

        /**
         * Matches any other Filters view, whatever filters it holds.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Filters
        }
    }

    class Categories(categories: List<HubItem.Category>) : HubItemView<HubItem.Category>(categories, Type) {
        companion object {
            const val Type: HubItemType = 7
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Matches any other Categories view, whatever categories it holds.
            return type == item.type && item is Categories
        }
    }

    class TextHeader(title: HubItem.Text) : HubItemView<HubItem.Text>(title, Type) {
        companion object {
            const val Type: HubItemType = 8
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Compares the wrapped text as well, so this gives the same result as equals for two
            // TextHeaders.
            return type == item.type && item is TextHeader && items == item.items
        }
    }

    class PublicationsHeader(
        filter: HubItem.NewspaperFilter,
        val title: String,
        val needShowSeeAll: Boolean,
        val new: Boolean,
        val standout: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type: HubItemType = 9
        }

        /**
         * Adds title and needShowSeeAll to the base comparison. new and standout are not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as PublicationsHeader

            if (title != other.title) return false
            return needShowSeeAll == other.needShowSeeAll
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            return result
        }

        /**
         * Compares only the wrapped filter, so a header whose title or see-all flag changed still
         * matches.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is PublicationsHeader && items == item.items
        }
    }

    class Books(
        books: List<HubItem>,
        val filter: NewspaperFilter,
        val continuationToken: String?,
        val standout: Boolean
    ) : HubItemView<HubItem>(books, Type) {
        companion object {
            const val Type: HubItemType = 13
        }

        /**
         * Matches any other Books view, whatever its books, filter or token.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Books
        }

        /**
         * Returns true whenever continuationToken is non-null.
         */
        fun getHasToLoadMore(): Boolean {
            return continuationToken != null
        }
    }

    /**
     * Every instance wraps the same HubItem.AutoDownloadHeader value, so any two instances are
     * equal under equals as well.
     */
    class AutoDownloadHeader() : HubItemView<HubItem.AutoDownloadHeader>(HubItem.AutoDownloadHeader, Type) {
        companion object {
            const val Type: HubItemType = 14
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is AutoDownloadHeader
        }
    }

    class ServiceSelectionHeader() : HubItemView<HubItem.ServiceSelectionHeader>(HubItem.ServiceSelectionHeader, Type) {
        companion object {
            const val Type: HubItemType = 15
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is ServiceSelectionHeader
        }
    }

    class Loader : HubItemView<HubItem.Loader>(HubItem.Loader, Type) {
        companion object {
            const val Type: HubItemType = 16
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Loader
        }
    }

    class Calendar : HubItemView<HubItem.Calendar>(HubItem.Calendar, Type) {
        companion object {
            const val Type: HubItemType = 17
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Calendar
        }
    }

    /**
     * Matches by class alone, whatever banners it holds.
     */
    class BannerSection(banners: List<HubItem>) : HubItemView<HubItem>(banners, Type) {
        companion object {
            const val Type: HubItemType = 18
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is BannerSection
        }
    }

    class FeaturedContentRow(
        featuredContentList: List<HubItem.FeaturedContent>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter,
    ) : HubItemView<HubItem.FeaturedContent>(featuredContentList, Type) {
        companion object {
            const val Type: HubItemType = 20
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // As with FeaturedPublications, the content list is ignored and only filter and
            // haveIssues are compared.
            return type == item.type && item is FeaturedContentRow && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    /**
     * A shared base for one-item featured entries. Unlike HubItemView, it takes the type tag from
     * its subclass.
     */
    abstract class FeaturedContent<T : HubItem>(featuredContent: T, type: HubItemType) : HubItemView<T>(featuredContent, type)

    class FeaturedContentNewspaper(featuredContent: HubItem.Newspaper) : FeaturedContent<HubItem.Newspaper>(featuredContent, Type) {
        companion object {
            const val Type: HubItemType = 21
        }

        /**
         * Matches the wrapped newspaper on its cid and title, as Publication does.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            if (type == item.type && item is FeaturedContentNewspaper) {
                val thisFirstItem = firstItem()
                val newFirstItem = item.firstItem()
                return thisFirstItem.newspaper.cid == newFirstItem.newspaper.cid
                        && thisFirstItem.newspaper.cid == newFirstItem.newspaper.cid
                        && thisFirstItem.newspaper.title == newFirstItem.newspaper.title
            }
            return false
        }
    }

    class FeaturedContentDocument(featuredContent: HubItem.FeaturedDocumentItem) : FeaturedContent<HubItem.FeaturedDocumentItem>(featuredContent, Type) {
        companion object {
            const val Type: HubItemType = 22
        }

        /**
         * Matches the featured document on its cid only.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            if (type == item.type && item is FeaturedContentDocument) {
                val thisFirstItem = firstItem()
                val newFirstItem = item.firstItem()
                return thisFirstItem.document.cid == newFirstItem.document.cid
            }
            return false
        }
    }

    class FeaturedContentPlaceholder : FeaturedContent<HubItem.FeaturedPlaceholder>(HubItem.FeaturedPlaceholder, Type) {
        companion object {
            const val Type: HubItemType = 23
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedContentPlaceholder
        }
    }

    /**
     * adItem takes no part in equals or hashCode. Two AdBanners that wrap different ad units are
     * therefore equal.
     */
    class AdBanner(val adItem: AdUnit) : FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type) {
        companion object {
            const val Type: HubItemType = 25
        }

        /**
         * Checks only the type tag. There is no class check, so any view carrying this tag
         * matches.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type
        }
    }

    class FeaturedPublicationsHeader(
        filter: HubItem.NewspaperFilter,
        val featuredTitle: String,
        val title: String,
        val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type: HubItemType = 24
        }

        /**
         * Compares featuredTitle, title and needShowSeeAll on top of the base fields. hashCode
         * mixes the same three fields in a different order, which still keeps the two consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as FeaturedPublicationsHeader

            if (featuredTitle != other.featuredTitle) return false
            if (title != other.title) return false
            return needShowSeeAll == other.needShowSeeAll
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            result = 31 * result + featuredTitle.hashCode()
            return result
        }

        /**
         * Compares only the wrapped filter, so changes to the titles or the see-all flag still
         * match.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedPublicationsHeader && items == item.items
        }
    }

    class Sorting : HubItemView<HubItem.Sorting>(HubItem.Sorting, Type) {
        companion object {
            const val Type: HubItemType = 25
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Sorting
        }
    }

    class Book(singleBook: HubItem.SingleBook) : HubItemView<HubItem.SingleBook>(singleBook, Type) {

        companion object {
            const val Type: HubItemType = 26
        }

        /**
         * Matches the wrapped book on book.id only.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            if (type == item.type && item is Book) {
                val thisFirstItem = firstItem()
                val newFirstItem = item.firstItem()
                return thisFirstItem.book.id == newFirstItem.book.id
            }
            return false
        }
    }
}
