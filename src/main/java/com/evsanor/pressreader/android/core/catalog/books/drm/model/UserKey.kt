/*
 * Holds the key check string that is read from the JSON field key_check.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserKey(
    @Json(name = "key_check") val keyCheck: String
)
