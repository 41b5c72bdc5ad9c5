/*
 * A book cover reference holding an image id and content type, both optional and defaulting to
 * null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.io.Serializable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookCover(val imageId: String? = null,
                     val contentType: String? = null) : Serializable {

    override fun toString(): String {
        return "BookCover(imageId=$imageId, contentType=$contentType)"
    }
}
