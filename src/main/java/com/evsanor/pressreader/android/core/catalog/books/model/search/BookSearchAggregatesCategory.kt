/*
 * Category aggregate settings for book search: an optional list of include ids, a required sort
 * string and expand flag, and a parentId that defaults to null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesCategory(
    @SerializedName("include")
    val include: List<Int>?,
    @SerializedName("sort")
    val sort: String,
    @SerializedName("expand")
    val expand: Boolean,
    @SerializedName("parentId")
    val parentId: Int? = null
)
