package anim

import android.animation.ValueAnimator
import android.view.View
import java.lang.ref.WeakReference

/**
 * Redraws the view held in [reference] on every animation step, so a view that draws from the
 * animator's current value follows it; a view already collected is skipped. [kind] 1 is the
 * overlay highlight fade (NewspaperOverlay.animators).
 */
class WeakUpdateListener(@JvmField val reference: WeakReference<*>?, @JvmField val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (reference?.get() as View?)?.invalidate()
    }
}
