/*
 * An animator listener whose four callbacks only check that the animator argument is non-null and
 * otherwise do nothing. It fits where an Animator.AnimatorListener object is required but no
 * reaction is wanted.
 */
package app.fragments2;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyAnimatorListener implements Animator.AnimatorListener {
    /**
     * Holds no state, so one instance can be shared across any number of animators.
     */
    public EmptyAnimatorListener() {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "p0");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "p0");
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "p0");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "p0");
    }
}
