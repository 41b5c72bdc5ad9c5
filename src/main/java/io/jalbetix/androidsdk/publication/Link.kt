package io.jalbetix.androidsdk.publication


import com.squareup.moshi.JsonClass

/**
 * Represents a Link Object.
 */
@JsonClass(generateAdapter = true)
data class Link(
    val href: String,
    val type: String? = null,
    val templated: Boolean? = null,

    val title: String? = null,
    val rel: List<String>? = null,
    val height: Int? = null,
    val width: Int? = null,
    val bitrate: Float? = null,
    val duration: Float? = null,
    val language: List<LocalizedString>? = null,

    val alternate: List<Link>? = null,
    val children: List<Link>? = null
)
