/*
 * A Runnable that puts its drawable into the first page view of the preview reached through the
 * callback; run ignores kind.
 */
package images;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

/**
 * Shows a loaded page in the preview's first image.
 */
public final class ImageSetter implements Runnable {
    public final AnimatedPagePreview.AnimationCallback callback;
    public final Drawable drawable;
    public final int kind;

    public ImageSetter(AnimatedPagePreview.AnimationCallback callback, Drawable drawable, int kind) {
        this.callback = callback;
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Sets an image on a view, so this must run on the main thread.
        callback.getOuter().firstPageView.setImageDrawable(drawable);
    }
}
