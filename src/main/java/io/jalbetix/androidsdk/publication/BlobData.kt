/*
 * Groups blob records with a base path defaulting to empty.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlobData(
    var basePath: String? = "",
    var blobs: List<Blob>? = null
)
