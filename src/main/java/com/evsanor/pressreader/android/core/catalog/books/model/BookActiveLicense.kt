/*
 * Describes a license held for one book: its product, sponsor, order id and validity dates.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookActiveLicense(
    val bookId: String,
    val product: BookProduct,
    val startDate: String,
    val expiryDate: String,
    val sponsor: BookSponsor,
    val orderId: String
)
