package androidx.appcompat.widget

import com.evsanor.pressreader.android.documents.DocumentReaderActivity

/**
 * Small tasks of the app that the shrinker gathered in one class; kind picks what running it
 * does to the target.
 */
class u0_2(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The document reader's auto-hide of its controls.
            5 -> (target as DocumentReaderActivity).setControlsVisible(false)
            else -> throw IllegalStateException("no task of kind $kind")
        }
    }
}
