package app.publication

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * What a publications hub shows: its titles, the issues of the selected title, and the latest
 * issues of each title by cid. Two are equal when thumbnail, id, titles and issues are.
 */
data class PublicationData @JvmOverloads constructor(
    @JvmField var thumbnailUrl: String? = null,
    @JvmField var id: String? = null,
    @JvmField var newspapers: List<HubItem.Newspaper> = emptyList(),
    @JvmField var issues: List<HubItem.Newspaper> = emptyList()
) {
    @JvmField
    var isSingleTitle: Boolean = false

    @JvmField
    var filter: NewspaperFilter? = null

    @JvmField
    var latestIssues: MutableMap<Any?, List<HubItem.Newspaper>> = HashMap()

    /** Takes every value of [other], so holders of this instance see the new hub. */
    fun copyFrom(other: PublicationData) {
        thumbnailUrl = other.thumbnailUrl
        id = other.id
        newspapers = other.newspapers
        issues = other.issues
        isSingleTitle = other.isSingleTitle
        filter = other.filter
        latestIssues = other.latestIssues
    }

    companion object {
        @JvmField
        val DEFAULT = PublicationData()
    }
}
