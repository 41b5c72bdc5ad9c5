/*
 * Names a contributor by numeric id and role string. Both are required, and the serialized names
 * match the property names.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchContributorRequest(
        @SerializedName("id")
        val id: Int,

        @SerializedName("role")
        val role: String
)
