/*
 * Relay value: type and value are required, while id and name default to null.
 */
package io.jalbetix.androidsdk.relay

import app.relay.ProxyMode

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WireValue(
    val id: String? = null,
    val type: ProxyMode,
    val value: Any?,
    val name: String? = null
)
