/*
 * Holds twelve per-slot totals and counts for one model and pace, and derives averages from them.
 */
package app.speech

import android.content.SharedPreferences

class PaceStats(model: String, val pace: Speed, @JvmField val prefs: SharedPreferences) {

    @JvmField val languageKey = "model_${model}_${pace.value}"

    @JvmField val totals = Array(12) { 0.0 }
    @JvmField val counts = Array(12) { 0 }

    /**
     * A slot with a zero count returns its total unchanged, which avoids dividing by zero.
     */
    fun averages() = (0 until 12).map { i -> if (counts[i] == 0) totals[i] else totals[i] / counts[i] }.toTypedArray()

    @JvmField val paceFactor = lazy { pace.value / 100.0 }
}
