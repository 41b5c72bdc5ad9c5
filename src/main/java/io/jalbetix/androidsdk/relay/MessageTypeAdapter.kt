/*
 * Reads a CallType from a JSON integer by matching the entry's value property, and writes a
 * CallType back as its ordinal.
 */
package io.jalbetix.androidsdk.relay

import app.relay.CallType

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converts CallType to and from a JSON integer.
 */
class MessageTypeAdapter {
    @FromJson
    fun fromJson(value: Int): CallType {
        // first throws NoSuchElementException when no entry's value matches.
        return enumValues<CallType>().first{ it.value == value }
    }

    @ToJson
    fun toJson(messageType: CallType): Int {
        return messageType.ordinal
    }
}
