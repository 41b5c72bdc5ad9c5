package publicationsui

import app.catalog.Newspaper

/**
 * One row of a publications grid: a section header or a publication. Headers report view type 2.
 */
sealed class PublicationItem<T>(val viewType: Int) {

    /**
     * True when both items stand for the same row, whatever their content.
     */
    abstract fun isContentSame(other: PublicationItem<*>): Boolean

    data class HeaderItem(val title: String, val description: String, val size: HeaderSize) :
        PublicationItem<String>(2) {
        override fun isContentSame(other: PublicationItem<*>): Boolean =
            other is HeaderItem && other.title == title
    }

    data class NewspaperItem(val newspaper: Newspaper) : PublicationItem<Newspaper>(1) {
        override fun isContentSame(other: PublicationItem<*>): Boolean =
            other is NewspaperItem && other.newspaper.cid == newspaper.cid
    }

    enum class HeaderSize { Big, Normal, Top }
}
