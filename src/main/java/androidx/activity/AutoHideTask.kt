package androidx.activity

import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.documents.DocumentReaderActivity

/**
 * Small tasks of the app that the shrinker gathered in one class; kind picks what running it
 * does to the target.
 */
class AutoHideTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            5 -> {
                // The gallery's auto-hide: fades out the playback controls while they are shown.
                val fragment = target as ImageGalleryFragment
                val controls = fragment.binding.playbackControlBar
                if (controls.alpha == 1.0f) {
                    fragment.toggleControls()
                }
            }
            // The document reader, two seconds after its pages load: the chrome hides, as a tap on
            // the page does (a content tap before then cancels it).
            7 -> (target as DocumentReaderActivity).hideChrome()
            else -> throw IllegalStateException("no task of kind $kind")
        }
    }
}
