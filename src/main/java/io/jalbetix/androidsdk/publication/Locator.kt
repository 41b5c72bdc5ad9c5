package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * Only href is required; every other field defaults to null when it is absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class Locator(
        val href: String,       // URI or URI template from where the Locator href is calculated.
        val type: String? = null,   // MIME type of the Publication being targeted by the Locator.
        val title: String? = null,  // A human-readable title describing the Publication.
        // The locations within the target resource for the Locator.
        val locations: Location? = null,
        // Highlight context related to the target resource for the Locator.
        val text: Text? = null,
        // The total size of the target resource in bytes.
        val resourceSize: Int? = null,
        // Reference size used for calculation of the Locator.locations.Progression and Locator.locations.TotalProgression
        // values as a number of bytes equivalent to one position. It is a way to represent the whole
        // Publication length as a number of positions, or to set a progression based on positions. It is
        // also used to serve a value to use to reliably compare the progression values between Locator objects referencing to the same target resource,
        // when multiple versions of the Publication must be supported.
        val publicationSize: Int? = null,
)
