package app.payment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import s4.CustomTarget;

import t4.Transition;

/**
 * Glide target that publishes the loaded cover bitmap to the owner view model.
 */
public final class BitmapTarget extends CustomTarget {
    /**
     * Publishes the bitmap only; clearing the target does not reset the cover.
     */
    public final PaymentViewModel $owner;

    public BitmapTarget(PaymentViewModel paymentViewModel) {
        super();
        this.$owner = paymentViewModel;
    }

    @Override
    public final void c(Object obj, Transition transition) {
        Bitmap result = (Bitmap) obj;
        this.$owner.coverLiveData.l(result);
    }

    @Override
    public final void m(Drawable drawable) {
    }
}
