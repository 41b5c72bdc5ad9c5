/*
 * Holds one service's parsed settings: an optional default switch and an optional map from event
 * key to EventConfiguration. Both fields are nullable, so a key missing from the JSON arrives as
 * null. Two instances are equal when both fields are equal, and the map compares its entries.
 */
package com.evsanor.pressreader.android.core.analytics.configuration

import com.google.gson.annotations.SerializedName

/**
 * Model class for service configuration format:
 * {
 *     "defaultEnabled": true,
 *     "events": {
 *       "*": {
 *         "isEnabled": true
 *       }
 *     }
 * }
 * It has Gson @SerializedName annotations to specify parameters in json format and corresponding fields.
 */
class ServiceConfiguration(
    @SerializedName("defaultEnabled") private val defaultEnabled: Boolean?,
    @SerializedName("events") private val events: HashMap<String, EventConfiguration>?
) {
    override fun toString(): String {
        return "ServiceConfiguration(defaultEnabled=$defaultEnabled, events=$events)"
    }

    val getDefaultEnabled: Boolean?
        get() {
            return defaultEnabled
        }

    val getEvents: HashMap<String, EventConfiguration>?
        get() {
            return events
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceConfiguration) return false

        if (defaultEnabled != other.defaultEnabled) return false
        if (events != other.events) return false

        return true
    }

    override fun hashCode(): Int {
        var result = defaultEnabled?.hashCode() ?: 0
        // The usual 31-multiplier combination, with a null field counting as 0, so an instance
        // with both fields null hashes to 0.
        result = 31 * result + (events?.hashCode() ?: 0)
        return result
    }
}
