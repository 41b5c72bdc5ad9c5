/*
 * Holds a publisher with a required Int id and optional name and description, and is Serializable.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.io.Serializable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookPublisher(
    val id: Int,
    val name: String? = null,
    val description: String? = null
) : Serializable
