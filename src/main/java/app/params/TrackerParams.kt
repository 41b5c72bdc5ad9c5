/*
 * Holds tracker config sources, empty by default, printed as Params.
 */
package app.params

import app.config.ConfigSource

data class TrackerParams(val trackers: List<ConfigSource> = emptyList()) {
    override fun toString(): String = "Params(trackers=$trackers)"
}
