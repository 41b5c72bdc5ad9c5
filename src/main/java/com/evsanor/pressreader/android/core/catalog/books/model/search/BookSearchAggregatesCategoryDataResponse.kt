/*
 * Category record with id, slug, name and an optional parent of the same type, so categories can
 * chain.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesCategoryDataResponse(
    val id: Int,
    val slug: String,
    val name: String,
    val parent: BookSearchAggregatesCategoryDataResponse? = null
)
