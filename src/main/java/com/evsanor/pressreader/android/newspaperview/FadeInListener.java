/*
 * Animation listener that holds the given view's fadeIn flag true from the animation's start until
 * its end, so the view can tell a fade-in is running; repeats leave the flag unchanged.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

public final class FadeInListener implements Animation.AnimationListener {
    public final BaseRenderView view;

    public FadeInListener(final BaseRenderView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        view.fadeIn = true;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        view.fadeIn = false;
    }
}
