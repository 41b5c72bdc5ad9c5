/*
 * Finishes a PressScaleAnimator run. On cancel it resets the view to full size and unpressed. On
 * end it frees the animator slot and re-runs animatePress to follow the current pressed state.
 */
package app.onboarding.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import jp.Intrinsics;

public final class ScaleAnimatorListener extends AnimatorListenerAdapter {
    public final PressScaleAnimator owner;

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.f(animator, "animation");
        super.onAnimationCancel(animator);
        owner.animator = null;
        owner.pressed = false;
        owner.view.setScaleX(1.0f);
        owner.view.setScaleY(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.f(animator, "animation");
        super.onAnimationEnd(animator);
        owner.animator = null;
        // Runs after animator is cleared, because animatePress returns early while one is set.
        owner.animatePress();
    }

    public ScaleAnimatorListener(PressScaleAnimator animator) {
        owner = animator;
    }
}
