/*
 * Glide target that passes each loaded resource, cast to a Bitmap, to a Kotlin callback. It asks
 * Glide for a square of the given size, and clearing the load does nothing.
 */
package app.library3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapCallbackTarget extends CustomTarget {
    public final Function1<Bitmap, Unit> callback;

    /**
     * The one size is passed as both width and height, so the requested image is size by size.
     */
    public BitmapCallbackTarget(Function1 callback, int size) {
        super(size, size);
        this.callback = callback;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        // The cast is unchecked, so the request must produce a Bitmap; any other resource throws
        // ClassCastException here.
        Bitmap bitmap = (Bitmap) obj;
        this.callback.invoke(bitmap);
    }
}
