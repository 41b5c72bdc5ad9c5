/*
 * Shrinks a view to 0.95 scale about its centre while it is pressed and springs it back to full
 * size when released. animatePress compares the view's drawable state with the stored pressed flag
 * and runs at most one AnimatorSet at a time. ScaleAnimatorListener clears that animator when the
 * run ends and calls animatePress again, so a press change made during a run is applied
 * afterwards.
 */
package app.onboarding.ui2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import jp.Intrinsics;

public final class PressScaleAnimator {
    public AnimatorSet animator;
    public final float pressedScale;
    public boolean pressed;
    public final View view;

    public void animatePress() {
        boolean pressedNow = false;
        // Scans every drawable state, so pressedNow is true when state_pressed appears anywhere in
        // the array.
        for (int state : view.getDrawableState()) {
            if (state == android.R.attr.state_pressed) {
                pressedNow = true;
            }
        }

        // Does nothing when the state is unchanged or a run is active; the end listener checks
        // again once the run finishes.
        if (this.pressed == pressedNow || animator != null) {
            return;
        }

        // The pivot is the centre of the measured size, e.g. a 200 px wide view scales about x =
        // 100.
        float pivotX = (float) view.getMeasuredWidth() / 2.0f;
        if (view.getPivotX() != pivotX) {
            view.setPivotX(pivotX);
        }

        float pivotY = (float) view.getMeasuredHeight() / 2.0f;
        if (view.getPivotY() != pivotY) {
            view.setPivotY(pivotY);
        }

        this.pressed = pressedNow;

        float scaleX = view.getScaleX();
        // The target is pressedScale when pressed and 1 when released; both axes start from the
        // current horizontal scale.
        float scaleY = pressedNow ? pressedScale : 1f;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200L);
        // Pressing eases out, while releasing overshoots past 1 with tension 3 before settling.
        animatorSet.setInterpolator(
                pressedNow ? new DecelerateInterpolator() :
                             new OvershootInterpolator(3f));

        animatorSet
                .play(ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX, scaleY))
                .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleX, scaleY));
        animatorSet.setDuration(200L);

        // Stored before start so the guard above blocks overlapping runs until the listener clears
        // it.
        animator = animatorSet;
        animatorSet.addListener(new ScaleAnimatorListener(this));

        AnimatorSet current = this.animator;
        if (current != null) {
            current.start();
        }
    }

    public PressScaleAnimator(View view) {
        Intrinsics.f(view, "view");
        this.view = view;
        pressedScale = 0.95f;
    }
}
