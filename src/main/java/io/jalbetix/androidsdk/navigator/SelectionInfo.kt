package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator

import com.squareup.moshi.JsonClass

/**
 * All five properties are required in JSON and none may be null.
 */
@JsonClass(generateAdapter = true)
class SelectionInfo(
    val content: String,
    val rects: List<Rect>,
    val start: Locator,
    val end: Locator,
    val highlights: List<String>
)
