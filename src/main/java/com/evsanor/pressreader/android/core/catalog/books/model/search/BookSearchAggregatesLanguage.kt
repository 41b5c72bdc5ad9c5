/*
 * Language aggregate settings for book search: an optional list of included strings, a sort string
 * and an expand flag.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesLanguage(
    @SerializedName("include")
    val include: List<String>?,
    @SerializedName("sort")
    val sort: String,
    @SerializedName("expand")
    val expand: Boolean
)
