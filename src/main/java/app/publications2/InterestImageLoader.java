/*
 * Holds the state shared by the interest-image steps: the disposables that own pending URL
 * lookups, and the Callback that loads images and handles selection.
 */
package app.publications2;

import android.graphics.Bitmap;

import app.catalog5.Interest;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

public final class InterestImageLoader {
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * InterestImageConsumer skips image loading while this is null.
     */
    public Callback callback;

    public interface Callback {
        void loadImage(String url, int width, Function1<? super Bitmap, Unit> callback);

        void onSelected(Interest interest);
    }
}
