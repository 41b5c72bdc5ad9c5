/*
 * On each animator frame, zooms a multi-touch image view toward the animated target scale around a
 * fixed pivot.
 */
package app.tweetui.spans;

import android.animation.ValueAnimator;

import com.twitter.sdk.android.tweetui.internal.MultiTouchImageView;

public final class ZoomAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MultiTouchImageView imageView;
    public final float pivotX;
    public final float pivotY;

    public ZoomAnimatorUpdater(final MultiTouchImageView imageView,
                        final float pivotX,
                        final float pivotY) {
        this.imageView = imageView;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // scale relative to the current scale, around the pivot
        final float scale = (Float) animation.getAnimatedValue() / imageView.getScale();
        imageView.e.postScale(scale, scale, pivotX, pivotY);
        imageView.c();
    }
}
