/*
 * Glide target of a fixed square size that hands each loaded Bitmap to a Kotlin callback. Failed
 * and cleared loads do nothing here, so the callback runs only when a bitmap arrives.
 */
package app.publications2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import kotlin.Unit;

public final class BitmapTarget extends CustomTarget {

    public final Function1<Bitmap, Unit> callback;


    public BitmapTarget(int size, Function1<? super Bitmap, Unit> callback) {
        // The one size value is used for both width and height.
        super(size, size);
        // The cast only narrows the wildcard type; the callback is only ever given a Bitmap.
        this.callback = (Function1<Bitmap, Unit>) callback;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        this.callback.invoke(bitmap);
    }

    /**
     * The target keeps no reference to the bitmap, so nothing needs releasing when Glide clears
     * the load.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
