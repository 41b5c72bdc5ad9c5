/*
 * Describes a catalog book parsed from JSON and adapts it to ServiceInfo2, so it can pass through
 * code built on that interface. Most interface members return fixed values (empty string, zero,
 * false or null). Only the id, cover and contributors feed derived properties. cid, bookId and
 * issueId form one chain from the numeric id.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import app.discussion.AppConfig
import app.connection.ServiceInfo2
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
data class Book(
    override val title: String? = null,
    val id: Int? = null,
    @JvmField
    val prn: String? = null,
    val isbn: String? = null,
    val language: String? = null,
    val language2: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val pageCount: Int? = null,
    val publicationDate: Date? = null,
    @JvmField
    val content: BookContent? = null,
    val sample: BookContent? = null,
    val cover: BookCover? = null,
    val publisher: BookPublisher? = null,
    val supplier: BookPublisher? = null,
    val series: List<BookSeries>? = null,
    val contributors: List<BookContributor>? = null,
    val categories: List<BookCategory>? = null
) : ServiceInfo2, Serializable {

    /**
     * Computed once at construction. A null id gives an empty cid, so bookId becomes "book_id_",
     * while id 42 gives "42" and then "book_id_42".
     */
    override val cid: String = id?.toString() ?: ""
    /**
     * Null when there is no cover or no image id. Otherwise it is the current AppConfig subject's
     * name followed directly by the image id.
     */
    override val previewUrl: String?
        get() = cover?.imageId?.let { imageId ->
            "${AppConfig.configSubject.value?.name}$imageId"
        }

    override val expungeVersion: String
        get() = ""
    override val issueVersion: Int
        get() = 0
    override val enableSmart: Boolean
        get() = false

    override val serviceName: String?
        get() = null
    override val schedule: String?
        get() = null
    override val issueDate: Date?
        get() = null
    override val isRadioSupported: Boolean
        get() = false
    override val isFree: Boolean
        get() = false

    override fun hasSupplements(): Boolean = false

    val bookId: String
        get() = "book_id_${cid}"

    // The id a downloaded book is stored under, as LicensedBook.getIssueId gives it
    val issueId: String
        get() = bookId

    /**
     * Takes the name of the first contributor whose roles include "A01". It is an empty string
     * when no contributor matches or when that contributor's name is null.
     */
    val author: String
        get() = contributors?.firstOrNull { it.roles?.contains("A01") == true }?.name.orEmpty()
}
