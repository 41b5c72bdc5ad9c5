/*
 * Zero-argument callback that holds a PurchaseFlowViewModel and, when invoked, returns Unit
 * without calling into the view model.
 */
package app.billing2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class RetryPaymentAction extends Lambda implements Function0 {
    public final PurchaseFlowViewModel presenter;

    public RetryPaymentAction(PurchaseFlowViewModel purchaseFlowViewModel) {
        super(0);
        this.presenter = purchaseFlowViewModel;
    }

    @Override // ip.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
