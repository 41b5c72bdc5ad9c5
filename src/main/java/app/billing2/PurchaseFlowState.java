package app.billing2;

import app.base.Marker;
import app.connection.AuthState;
import app.connection.Resource;
import app.payment.PaymentData;

/**
 * State of the billing purchase screen: the payment data it works on, idle until loaded, and the
 * server's answer to the last purchase receipt (null until one came).
 */
public final class PurchaseFlowState implements Marker {
    public final Resource<PaymentData> paymentResult;
    public final AuthState purchaseResult;

    public PurchaseFlowState() {
        this(new Resource.Idle<>());
    }

    public PurchaseFlowState(Resource<PaymentData> paymentResult) {
        this(paymentResult, null);
    }

    public PurchaseFlowState(Resource<PaymentData> paymentResult, AuthState purchaseResult) {
        this.paymentResult = paymentResult;
        this.purchaseResult = purchaseResult;
    }

    public static PurchaseFlowState withResult(PurchaseFlowState state, AuthState purchaseResult) {
        return new PurchaseFlowState(state.paymentResult, purchaseResult);
    }

    public final Resource<PaymentData> getPaymentResult() {
        return paymentResult;
    }
}
