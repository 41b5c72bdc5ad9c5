package io.jalbetix.androidsdk.relay

import app.relay.ProxyMode as WireValueType

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converts WireValueType to and from a JSON integer.
 */
class WireValueTypeAdapter {
    @FromJson
    fun fromJson(value: Int): WireValueType {
        // Matches on the value field. An unmatched number throws NoSuchElementException.
        return enumValues<WireValueType>().first{ it.value == value }
    }

    @ToJson
    fun toJson(wireValueType: WireValueType): Int {
        // Serializes the ordinal, not the value field.
        return wireValueType.ordinal
    }
}
