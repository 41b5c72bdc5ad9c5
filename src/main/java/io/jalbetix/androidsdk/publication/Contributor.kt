package io.jalbetix.androidsdk.publication


import com.squareup.moshi.JsonClass

/**
 * Lightweight representation of a contributor object.
 */
@JsonClass(generateAdapter = true)
data class Contributor(
    val name: LocalizedString,
    val identifier: String?,
    val sortAs: String?,
    val role: List<String>?,
    val links: List<Link>?
)
