/*
 * Series data parsed by a generated Moshi adapter; only id is required, and absent text fields
 * default to null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BookSeries(
    val id: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val number: String? = null
) : Serializable
