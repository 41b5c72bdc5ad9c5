/*
 * Reads a ProxyMode from a JSON integer by matching the entry's value property, and writes a
 * ProxyMode back as its ordinal.
 */
package io.jalbetix.androidsdk.relay

import app.relay.ProxyMode

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converts ProxyMode to and from a JSON integer.
 */
class WireValueTypeAdapter {
    @FromJson
    fun fromJson(value: Int): ProxyMode {
        // first throws NoSuchElementException when no entry's value matches the number read.
        return enumValues<ProxyMode>().first{ it.value == value }
    }

    @ToJson
    fun toJson(wireValueType: ProxyMode): Int {
        return wireValueType.ordinal
    }
}
