/*
 * A no-argument function that, when invoked, calls the owner's loadProducts with the flag captured
 * at construction and returns Unit.
 */
package app.payment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class DeferredToggleAction extends Lambda implements Function0 {
    public final PaymentViewModel $owner;
    public final boolean $enabled;

    public DeferredToggleAction(PaymentViewModel paymentViewModel, boolean isEnabled) {
        super(0);
        this.$owner = paymentViewModel;
        this.$enabled = isEnabled;
    }

    @Override
    public final Object invoke() {
        this.$owner.loadProducts(this.$enabled);
        return Unit.INSTANCE;
    }
}
