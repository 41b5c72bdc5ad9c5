/*
 * Holds the body of a book search request, and Gson writes each property under its SerializedName
 * key. Every filter defaults to null, so Gson leaves unset filters out because it skips nulls by
 * default; size has no default and must be given, and flag defaults to an empty list.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import app.feed.FeedSection

data class BookSearchRequestBody(
    @SerializedName("query") val query: String? = null,
    @SerializedName("language") val language: List<String>? = null,
    @SerializedName("category") val category: List<Int>? = null,
    @SerializedName("series") val series: List<Int>? = null,
    @SerializedName("contributor") val contributor: List<BookSearchContributorRequest>? = null,
    @SerializedName("hasCover") val hasCover: Boolean? = null,
    @SerializedName("size") val size: Int,
    @SerializedName("flag") val flag: List<FeedSection> = emptyList(),
    @SerializedName("groupBy") val groupBy: String? = null,
    @SerializedName("aggregates") val aggregates: BookSearchAggregatesRequest? = null,
)
