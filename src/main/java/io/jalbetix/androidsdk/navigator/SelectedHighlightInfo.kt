/*
 * Holds a touch rectangle and its highlights, both required in JSON.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedHighlightInfo(
    val touchPoint: Rect,
    val highlights: List<Highlight>
)
