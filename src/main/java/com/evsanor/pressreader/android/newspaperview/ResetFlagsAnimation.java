/*
 * Offset animation that also clears the view's fadeOut, fadeIn, pendingRedraw and scrolling flags
 * on every transformation step, keeping them false while it runs.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Transformation;

public final class ResetFlagsAnimation extends BaseRenderView.OffsetAnimation {
    public final BaseRenderView view;

    public ResetFlagsAnimation(final BaseRenderView view, float x, float y) {
        // OffsetAnimation is an inner class of BaseRenderView, so the given view becomes its
        // enclosing instance.
        view.super(x, y);
        this.view = view;
    }

    @Override
    public final void applyTransformation(final float interpolatedTime, final Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        view.fadeOut = false;
        view.fadeIn = false;
        view.pendingRedraw = false;
        view.scrolling = false;
    }
}
