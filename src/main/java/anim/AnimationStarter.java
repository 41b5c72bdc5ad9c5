package anim;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

/**
 * Puts a loaded page in the preview's second image and starts the two slides: the shown page out,
 * the new one in.
 */
public final class AnimationStarter implements Runnable {
    public final AnimatedPagePreview.AnimationCallback callback;
    public final Drawable drawable;
    public final Animation slideOut;
    public final Animation slideIn;
    public final int kind;

    public AnimationStarter(AnimatedPagePreview.AnimationCallback callback, Drawable drawable, Animation slideOut, Animation slideIn, int kind) {
        this.callback = callback;
        this.drawable = drawable;
        this.slideOut = slideOut;
        this.slideIn = slideIn;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AnimatedPagePreview preview = callback.getOuter();
        preview.secondPageView.setImageDrawable(drawable);
        preview.firstContainer.startAnimation(slideOut);
        preview.secondContainer.startAnimation(slideIn);
    }
}
