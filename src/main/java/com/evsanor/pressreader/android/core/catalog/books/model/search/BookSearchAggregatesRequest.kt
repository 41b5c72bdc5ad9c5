/*
 * Request body that selects language and category aggregates. Both are optional and default to
 * null when omitted.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesRequest(
        @SerializedName("language")
        val language: BookSearchAggregatesLanguage? = null,

        @SerializedName("category")
        val category: BookSearchAggregatesCategory? = null
)
