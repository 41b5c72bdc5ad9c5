package io.jalbetix.androidsdk.relay

import app.relay.CallType as MessageType

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converts MessageType to and from a JSON integer.
 */
class MessageTypeAdapter {
    @FromJson
    fun fromJson(value: Int): MessageType {
        // Matches on the enum's value field. An unknown number throws NoSuchElementException from
        // first().
        return enumValues<MessageType>().first{ it.value == value }
    }

    @ToJson
    fun toJson(messageType: MessageType): Int {
        // Writes the ordinal, not the value field.
        return messageType.ordinal
    }
}
