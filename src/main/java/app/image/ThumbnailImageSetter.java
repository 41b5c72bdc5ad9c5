/*
 * One-argument Kotlin callback that puts a thumbnail Bitmap into the image view of the issue row
 * holder fixed at construction. Each call replaces the image with the new one.
 */
package app.image;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ThumbnailImageSetter extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final PaymentOptionsAdapter.SingleIssueViewHolder holder;

    @Override
    public final Unit invoke(Bitmap object) {
        Bitmap image = (Bitmap)object;
        Intrinsics.f(image, "it");
        this.holder.image.setImageBitmap(image);
        return Unit.INSTANCE;
    }

    public ThumbnailImageSetter(PaymentOptionsAdapter.SingleIssueViewHolder holder) {
        // An arity of 1 matches the single Bitmap argument.
        super(1);
        this.holder = holder;
    }
}
