package app.billing2;

import app.base.Marker;
import app.connection.Resource;
import app.payment.PaymentData;

/**
 * State of the billing purchase screen: the payment data it works on, idle until loaded.
 */
public final class PurchaseFlowState implements Marker {
    public final Resource<PaymentData> paymentResult;

    public PurchaseFlowState() {
        this(new Resource.Idle<>());
    }

    public PurchaseFlowState(Resource<PaymentData> paymentResult) {
        this.paymentResult = paymentResult;
    }

    public final Resource<PaymentData> getPaymentResult() {
        return paymentResult;
    }
}
