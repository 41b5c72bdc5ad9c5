package com.evsanor.pressreader.android.publications.model

import app.feed2.FeedItem

/**
 * A page of article search results: all the items found so far, where this page starts among
 * them, and the query they were found for.
 */
data class ArticlesSearchResult(
    val items: List<FeedItem>?,
    val startOffset: Int,
    val query: String?
)
