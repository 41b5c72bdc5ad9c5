/*
 * Describes whether a book may be accessed, over which dates, and through which product and
 * sponsor.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookAccessStatus(
    var available: Boolean? = false,
    val startDate: String? = null,
    val expiryDate: String? = null,
    val product: BookProduct? = null,
    val sponsor: BookSponsor? = null
)
