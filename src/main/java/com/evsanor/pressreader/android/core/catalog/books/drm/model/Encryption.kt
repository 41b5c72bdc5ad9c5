/*
 * Pairs a required content key with a required user key under snake_case JSON names.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Encryption(
    @Json(name = "content_key")
    val contentKey: ContentKey,
    @Json(name = "user_key")
    val userKey: UserKey
)
