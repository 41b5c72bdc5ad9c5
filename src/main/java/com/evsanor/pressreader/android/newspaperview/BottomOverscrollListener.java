package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

/**
 * Keeps the view's bottom overscroll flag true only while the overscroll glow animation runs.
 */
public final class BottomOverscrollListener implements Animation.AnimationListener {
    public final BaseRenderView view;

    public BottomOverscrollListener(final BaseRenderView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        view.isOverscrollBottom = true;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        view.isOverscrollBottom = false;
    }
}
