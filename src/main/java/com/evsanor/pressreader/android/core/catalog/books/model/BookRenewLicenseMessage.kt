/*
 * Maps the JSON keys resourceID, resourceDefaultValue and resourceArg onto id, defaultValue and
 * args; only defaultValue must be present and non-null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookRenewLicenseMessage(
        @Json(name = "resourceID") val id: String?,
        @Json(name = "resourceDefaultValue") val defaultValue: String,
        @Json(name = "resourceArg") val args: Map<String, String>?
)
