/*
 * Callback that takes a loaded Bitmap and shows it in the image view of the payment-options issue
 * row holder it was built with. It returns Unit, so it can serve as a one-argument Kotlin
 * function.
 */
package app.image;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class BitmapImageSetter extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final PaymentOptionsAdapter.SingleIssueViewHolder holder;

    @Override
    public final Unit invoke(Bitmap object) {
        Bitmap bitmap = (Bitmap)object;
        Intrinsics.f(bitmap, "it");
        this.holder.image.setImageBitmap(bitmap);
        return Unit.INSTANCE;
    }

    public BitmapImageSetter(PaymentOptionsAdapter.SingleIssueViewHolder holder) {
        // super(1) records an arity of one argument, which matches Function1.
        super(1);
        this.holder = holder;
    }
}
