/*
 * Glide target that stores a decoded bitmap in the owner's coverLiveData; clearing the load does
 * nothing, so the stored cover stays.
 */
package app.payment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that publishes the loaded cover bitmap to the owner view model.
 */
public final class BitmapTarget extends CustomTarget {
    public final PaymentViewModel $owner;

    public BitmapTarget(PaymentViewModel paymentViewModel) {
        super();
        this.$owner = paymentViewModel;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Bitmap result = (Bitmap) obj;
        // Once this is non-null, ArticleUpdateConsumer kind 0 no longer requests a cover.
        this.$owner.coverLiveData.setValue(result);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
