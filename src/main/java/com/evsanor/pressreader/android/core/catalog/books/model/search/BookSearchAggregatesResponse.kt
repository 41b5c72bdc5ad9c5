/*
 * Aggregate search results, holding optional lists of category and language entries, each null
 * when absent.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesResponse(
        val category: List<BookSearchAggregatesCategoryResponse>? = null,
        val language: List<BookSearchAggregatesLanguageResponse>? = null
)
