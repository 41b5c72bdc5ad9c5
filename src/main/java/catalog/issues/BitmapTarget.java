/*
 * Glide target that passes a loaded bitmap to a callback and requests a square size set in the
 * constructor.
 */
package catalog.issues;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget {
    public final Function1<Bitmap, Unit> callback;

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        // The cast assumes the request loads a Bitmap, so any other resource type fails here.
        Bitmap bitmap = (Bitmap) obj;
        this.callback.invoke(bitmap);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    public BitmapTarget(Function1 callback, int size) {
        // Width and height both take size; for example, 200 requests 200 by 200.
        super(size, size);
        this.callback = callback;
    }
}
