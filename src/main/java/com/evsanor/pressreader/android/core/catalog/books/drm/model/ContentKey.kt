/*
 * Holds one encrypted content key string, mapped to the JSON field encrypted_value.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentKey(
    @Json(name = "encrypted_value")
    val encryptedValue: String
)
