package app.params

import app.config.ConfigSource as TrackerConfig

data class TrackerParams(val trackers: List<TrackerConfig> = emptyList()) {
    /**
     * This overrides the data-class default so the output reads "Params(...)".
     */
    override fun toString(): String = "Params(trackers=$trackers)"
}
