package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * Identifies the collection(s) that a publication belongs to.
 */
@JsonClass(generateAdapter = true)
data class BelongsTo(val series: List<Contributor>?,
                     val collection: List<Contributor>?)
