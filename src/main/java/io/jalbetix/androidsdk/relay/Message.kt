/*
 * Relay call record: type and path are required, while id, value and argumentList default to null.
 */
package io.jalbetix.androidsdk.relay

import app.relay.CallType

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Message(
    val id: String? = null,
    val type: CallType,
    val path: List<String>,
    val value: WireValue? = null,
    val argumentList: List<WireValue>? = null
)
