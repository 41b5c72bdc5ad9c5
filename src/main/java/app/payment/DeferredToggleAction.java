package app.payment;

import ip.Function0;

import jp.Lambda;

import wo.Unit;

/**
 * Defers loadProducts with the flag captured at creation time.
 */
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
        return Unit.a;
    }
}
