package app.speech

import android.content.SharedPreferences

class PaceStats(model: String, val pace: Speed, val prefs: SharedPreferences) {

    val key = "model_${model}_${pace.value}"

    val sums = Array(12) { 0.0 }
    val counts = Array(12) { 0 }

    /**
     * Buckets with no samples return their sum unchanged, which is 0.0 while nothing was added,
     * avoiding division by zero.
     */
    fun averages() = (0 until 12).map { i -> if (counts[i] == 0) sums[i] else sums[i] / counts[i] }.toTypedArray()

    /**
     * Pace is treated as a percentage, so a value of 150 gives a factor of 1.5.
     */
    val paceFactor by lazy { pace.value / 100.0 }
}
