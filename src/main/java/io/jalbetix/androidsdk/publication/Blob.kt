/*
 * One blob record: spine item href, path and length (default zero).
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Blob(
    var spineItemHref: String? = null,
    var blobPath: String? = null,
    var blobLength: Int? = 0
)
