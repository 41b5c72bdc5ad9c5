package com.evsanor.pressreader.android.core.analytics.configuration

import com.google.gson.annotations.SerializedName

/**
 * Model class for event configuration format:
 * {
 *   "isEnabled": true
 * }
 * It has Gson @SerializedName annotations to specify parameter in json format and corresponding field.
 */
class EventConfiguration(
    @SerializedName("isEnabled") private val enabled: Boolean
) {
    override fun toString(): String {
        return "EventConfiguration(enabled=$enabled)"
    }

    /**
     * Exposes the private "isEnabled" value parsed by Gson.
     */
    val getEnabled: Boolean
        get() {
            return enabled
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventConfiguration) return false

        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        // Only two possible hashes, 1 for enabled and 0 otherwise, consistent with equals.
        val result = if (enabled) 1 else 0
        return result
    }
}
