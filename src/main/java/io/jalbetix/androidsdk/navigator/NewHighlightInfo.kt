/*
 * Serializable record of a highlight: an id, a color string, and start and end locators.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass
import io.jalbetix.androidsdk.publication.Locator

@JsonClass(generateAdapter = true)
data class NewHighlightInfo (
    val id: String,
    val startLocator: Locator,
    val endLocator: Locator,
    val color: String
)
