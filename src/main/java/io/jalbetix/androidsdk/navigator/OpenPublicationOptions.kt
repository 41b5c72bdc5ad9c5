/*
 * Options for opening a publication: an optional starting locator and view settings, both
 * defaulting to null.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass
import io.jalbetix.androidsdk.publication.Locator

@JsonClass(generateAdapter = true)
data class OpenPublicationOptions (
    val locator: Locator? = null,
    val viewSettings: ViewSettings? = null
)
