/*
 * Integer rectangle given by x, y, width and height, with y declared first.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Position (
    val y: Int,
    val height: Int,
    val x: Int,
    val width: Int
)
