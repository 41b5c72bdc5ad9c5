/*
 * Describes a book content item by id, type and size, each optional and defaulting to null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.io.Serializable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookContent(
    val contentId: String? = null,
    val contentType: String? = null,
    val size: Long? = null
) : Serializable {
    override fun toString(): String {
        return "BookContent(contentId=$contentId, contentType=$contentType, size=$size)"
    }
}
