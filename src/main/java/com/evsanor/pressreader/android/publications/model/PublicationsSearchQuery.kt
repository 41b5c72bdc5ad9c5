/*
 * Pairs a search text with a sort order from PublicationApi.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog6.PublicationApi

data class PublicationsSearchQuery(
    val text: String,
    val sorting: PublicationApi.SortOrder
)
