/*
 * Wraps an animation listener that does nothing on start or repeat; when the animation ends it
 * posts a p_2 built from this listener, the stored drawable and the value 3 onto the view that the
 * preview holder's getOuter returns.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.appboy.p_2;

public final class DrawableFadeListener implements Animation.AnimationListener {
    public final AnimatedPagePreview.AnimationCallback previewHolder;
    public final Drawable drawable;

    public DrawableFadeListener(AnimatedPagePreview.AnimationCallback previewHolder, Drawable drawable) {
        this.previewHolder = previewHolder;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        final Drawable fade = drawable;
        // Posting defers the work to a later pass of the view's message queue, after the animation
        // callback has returned.
        previewHolder.getOuter().post(new p_2(this, fade, 3));
    }
    @Override
    public final void onAnimationStart(Animation animation) {
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
