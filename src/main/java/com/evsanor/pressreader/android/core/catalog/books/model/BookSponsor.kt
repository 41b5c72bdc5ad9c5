/*
 * Sponsor record parsed by a generated Moshi adapter; id and name must both be present.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSponsor(
    val id: String,
    val name: String
)
