/*
 * Relays each animation frame to a target chosen by kind: kind 0 casts the target to a Button and
 * sets its background tint to the animated colour, while any other kind casts it to a_2 and calls
 * a on its e listener when that is not null.
 */
package app.publications

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat
import com.twitter.sdk.android.tweetui.internal.a_2

class AnimatedUpdateHandler(private val target: Any, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (this.kind) {
            0 -> {
                // tints the button with the animated colour value
                val button = target as Button
                ViewCompat.setBackgroundTintList(
                    button,
                    ColorStateList.valueOf(animator.animatedValue as Int),
                )
            }
            else -> {
                val attachmentView = target as a_2
                animator.animatedValue as Float
                val imgListener: a_2.a_3? = attachmentView.e
                imgListener?.a()
            }
        }
    }
}
