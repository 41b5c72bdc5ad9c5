/*
 * Animation listener that holds the given view's fadeOut flag true from the animation's start
 * until its end, so the view can tell a fade-out is running; repeats leave the flag unchanged.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

public final class FadeOutListener implements Animation.AnimationListener {
    public final BaseRenderView view;

    public FadeOutListener(final BaseRenderView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        view.fadeOut = true;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        view.fadeOut = false;
    }
}
