/*
 * A two-argument billing callback that takes a Purchase and a Boolean. It acts only when the
 * purchase's first SKU matches the owner's sku: it logs all SKUs joined by commas together with
 * the purchase token, then passes the purchase and flag to the owner's handlePurchase. Any other
 * purchase is ignored, and the function returns Unit either way.
 */
package app.payment;

import androidx.appcompat.widget.i0_2;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.functions.Function2;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

/**
 * Handles a purchase reported by the billing client when it matches the owner's SKU.
 */
public final class PurchasedProductsHandler extends Lambda implements Function2 {
    public final PaymentViewModel $owner;

    @Override
    public final Object invoke(Object purchaseObject, Object flagObject) {
        Purchase result = (Purchase) purchaseObject;
        // Unboxing means a null flag throws NullPointerException.
        boolean enabled = (Boolean) flagObject;
        Intrinsics.f(result, "purchase");
        // Only the first SKU is compared, so a purchase listing the owner's sku second is ignored;
        // an empty list yields null for firstOrNull.
        if (Intrinsics.a(CollectionsKt.firstOrNull(result.getSkus()), this.$owner.sku)) {
            PaymentViewModel owner = this.$owner;
            Timber.Forest forest = Timber.Forest;
            forest.d(i0_2.e(forest, "IAP", "purchased products: ").append(CollectionsKt.joinToString(result.getSkus(), ", ", "", "", -1, "...", null))
                    .append(' ').append(result.getPurchaseToken()).toString());
            // The third argument is always false from this callback.
            owner.handlePurchase(result, enabled, false);
        }
        return Unit.INSTANCE;
    }

    public PurchasedProductsHandler(PaymentViewModel paymentViewModel) {
        super(2);
        this.$owner = paymentViewModel;
    }
}
