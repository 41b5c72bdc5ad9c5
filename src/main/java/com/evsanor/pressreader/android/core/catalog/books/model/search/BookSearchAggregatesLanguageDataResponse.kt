/*
 * Language record with an alpha2 value, a code and a name, all required strings.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesLanguageDataResponse(
    val alpha2: String,
    val code: String,
    val name: String
)
