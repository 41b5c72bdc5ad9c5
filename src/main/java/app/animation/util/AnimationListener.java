/*
 * Declares a single callback that receives the Animator an animation event concerns.
 */
package app.animation.util;

import android.animation.Animator;

public interface AnimationListener {
    void onAnimationEvent(Animator animator);
}
