/*
 * Holds one purchasable book offer read from JSON. Its generated adapter requires every property
 * except currency, which alone may be null or absent.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookPurchaseProduct(
        val type: String,
        val title: String,
        val token: String,
        val currency: String?,
        @JvmField
        val price: Float,
        val formattedPrice: String,
        val discount: Float,
        val formattedDiscount: String,
        val total: String,
        val formattedTotal: String,
        val productId: String,
        val autoRenewEnabled: Boolean,
        val sponsor: BookSponsor
)
