/*
 * Position data within a resource; every property is nullable and defaults to null, so any subset
 * may be given.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location (
    val fragments: List<String> ?= null,
    val progression: Float ?= null,
    val position: Int?= null,
    val totalProgression: Float ?= null,
    val relativePosition: Int? = null,
    val partialCfi: String? = null
)
