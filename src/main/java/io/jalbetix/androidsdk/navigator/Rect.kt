package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/**
 * An area on the page in view coordinates; all four values are required in JSON.
 */
@JsonClass(generateAdapter = true)
data class Rect(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double
)
