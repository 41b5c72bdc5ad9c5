/*
 * Mirrors progress pairs of current time and total duration onto a RadioFragment's seek bar and
 * time labels, using a new ProgressHandler for each pair.
 */
package app.radio

import kotlinx.coroutines.flow.Flow

class ProgressCollector(
    private val flow: Flow<Pair<Int, Int>>,
    private val fragment: RadioFragment
) {
    suspend fun collectProgress() {
        flow.collect { progress ->
            ProgressHandler(progress, fragment).handle()
        }
    }

    private class ProgressHandler(
        private val progress: Pair<Int, Int>,
        private val fragment: RadioFragment
    ) {
        fun handle() {
            val (currentTime, totalDuration) = progress
            // A position past the seek bar maximum, such as 301 with max 300, leaves the bar and
            // position text unchanged, but the duration text still updates.
            if (currentTime.toInt() <= fragment.binding.seekBar.max) {
                fragment.binding.seekBar.progress = currentTime.toInt()
                fragment.binding.currentPositionText.text = fragment.formatTime(currentTime.toInt())
            }
            fragment.binding.durationText.text = fragment.formatTime(totalDuration.toInt())
        }
    }
}
