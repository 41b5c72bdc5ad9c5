/*
 * Holds one language aggregate entry: an id, a count and language details, all three required.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesLanguageResponse(val id: String,
                                                val count: Int,
                                                val data: BookSearchAggregatesLanguageDataResponse)
