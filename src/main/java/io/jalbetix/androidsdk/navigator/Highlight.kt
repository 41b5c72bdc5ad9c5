package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/**
 * A highlight with an id and the rectangles it covers
 */
@JsonClass(generateAdapter = true)
data class Highlight(
    val id: String,
    val rects: List<Rect>
)
