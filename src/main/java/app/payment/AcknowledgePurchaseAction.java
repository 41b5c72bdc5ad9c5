/*
 * Zero-argument callback holding a view model and a purchase. Invoking it records a purchase-start
 * analytics event, passes the purchase to trackPurchasedItems for price and first-offer reporting,
 * and returns Unit.
 */
package app.payment;

import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AcknowledgePurchaseAction extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;
    public final Purchase purchase;

    public AcknowledgePurchaseAction(PaymentViewModel paymentViewModel, Purchase purchase) {
        super(0);
        this.viewModel = paymentViewModel;
        this.purchase = purchase;
    }

    @Override
    public final Object invoke() {
        viewModel.analytics.trackPurchaseStart();
        PaymentViewModel.trackPurchasedItems(viewModel, purchase);
        return Unit.INSTANCE;
    }

}
