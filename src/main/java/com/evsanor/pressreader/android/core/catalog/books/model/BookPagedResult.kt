package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookPagedResult(
    val itemsOrNull: List<Book>? = null,
    val meta: PagedResultMetadata? = null,
    val continuationToken: String? = null
) {
    /**
     * Callers get an empty list instead of null when the response had no items or an explicit
     * null.
     */
    val items get() = itemsOrNull ?: emptyList()

    // The continuation token and the items under the names the Java readers use
    @JvmField val nextPageToken: String? = continuationToken
    @JvmField val nextCursor: String? = continuationToken
    fun getBooks(): List<Book> = items

    /**
     * Prints the raw nullable list so that an absent list can still be told apart from an empty
     * one.
     */
    override fun toString(): String =
        "BookPagedResult(items=$itemsOrNull, meta=$meta, continuationToken=$continuationToken)"
}
