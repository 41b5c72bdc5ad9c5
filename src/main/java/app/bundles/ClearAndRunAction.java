/*
 * Retry step for a network error: invoke clears the payment view model's caches and only then runs
 * the error action's callback. The callback therefore always runs after the cached data is gone,
 * never before.
 */
package app.bundles;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.payment.PaymentAction;

public final class ClearAndRunAction extends Lambda implements Function0 {
    public final BundlesPaymentOptionsFragment this$0;
    public final PaymentAction.ShowNetworkError $action;

    public ClearAndRunAction(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment, PaymentAction.ShowNetworkError showNetworkError) {
        super(0);
        this.this$0 = bundlesPaymentOptionsFragment;
        this.$action = showNetworkError;
    }

    @Override
    public final Object invoke() {
        BundlesPaymentOptionsFragment fragment = this.this$0;
        BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
        fragment.getViewModel().clearCaches();
        this.$action.callback.invoke();
        return Unit.INSTANCE;
    }
}
