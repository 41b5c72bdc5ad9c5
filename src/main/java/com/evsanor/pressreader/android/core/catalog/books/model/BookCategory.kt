/*
 * A catalog category whose properties all default to null; parent nests another category, so one
 * value carries its ancestor chain.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.io.Serializable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookCategory(val id: Int? = null,
                        val name: String? = null,
                        val slug: String? = null,
                        val count: Int? = null,
                        val parent: BookCategory? = null) : Serializable {

    /**
     * Joins the fields with dots and recurses into parent, e.g. "3.Fiction.fiction.10.null".
     */
    override fun toString(): String {
        return "$id.$name.$slug.$count.${parent?.toString()}"
    }
}
