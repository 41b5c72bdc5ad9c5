/*
 * Category aggregate result: a category id, a count and the category data, all required.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesCategoryResponse(
    val id: Int,
    val count: Int,
    val data: BookSearchAggregatesCategoryDataResponse
)
