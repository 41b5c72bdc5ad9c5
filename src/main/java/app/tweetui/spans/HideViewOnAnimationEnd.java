/*
 * Once the animation ends, hides the view while keeping its layout space, and resets alpha to 1 so
 * the next time it is shown it is fully opaque.
 */
package app.tweetui.spans;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final View view;

    public HideViewOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1f);
    }
}
