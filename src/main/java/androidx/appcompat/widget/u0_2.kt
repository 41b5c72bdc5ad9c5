package androidx.appcompat.widget

import app.ralraro.TextViewFlowFragment
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.documents.DocumentReaderActivity

/**
 * Small tasks of the app that the shrinker gathered in one class; kind picks what running it
 * does to the target.
 */
class u0_2(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The page stayed in view for the read-track threshold: the "read" event for it.
            4 -> (target as NewspaperView).run { analytics.trackArticleRead(currentIssue) }
            // The document reader's auto-hide of its controls.
            5 -> (target as DocumentReaderActivity).setControlsVisible(false)
            // The text flow's article list asks to retry: it loads again from the start.
            7 -> (target as TextViewFlowFragment).adapter.reload(false)
            else -> throw IllegalStateException("no task of kind $kind")
        }
    }
}
