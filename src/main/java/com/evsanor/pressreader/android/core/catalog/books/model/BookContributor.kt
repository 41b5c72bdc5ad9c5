/*
 * A book contributor with a required numeric id, plus an optional name, type and roles list that
 * default to null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.io.Serializable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookContributor(val id: Int,
                           val name: String? = null,
                           val type: String? = null,
                           val roles: List<String>? = null) : Serializable {

    override fun toString(): String =
        "BookContributor(id=$id, name=$name, type=$type, roles=$roles)"
}
