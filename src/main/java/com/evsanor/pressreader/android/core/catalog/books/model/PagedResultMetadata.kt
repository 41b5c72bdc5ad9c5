/*
 * Metadata for a paged book result: an optional total count and search aggregates, both null when
 * absent from the JSON.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PagedResultMetadata(
    val total: Int? = null,
    val aggregates: BookSearchAggregatesResponse? = null
)
