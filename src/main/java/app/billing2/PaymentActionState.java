/*
 * Action that wraps one PaymentAction request, and toString, equals and hashCode all go through
 * that wrapped request. Two states therefore match exactly when their requests are equal.
 */
package app.billing2;

import android.support.v4.media.b_2;

import app.base.Action;
import app.payment.PaymentAction;

import jp.Intrinsics;

public final class PaymentActionState implements Action {
    /**
     * hashCode calls hashCode on this field directly, so it must be set before the state is hashed
     * or put into a hash-based collection.
     */
    public final PaymentAction paymentActionRequest;

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder newBuilder = b_2.f("PaymentAction(paymentActionRequest=");
        newBuilder.append(this.paymentActionRequest);
        newBuilder.append(')');
        return newBuilder.toString();
    }

    public PaymentActionState(PaymentAction paymentAction) {
        this.paymentActionRequest = paymentAction;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentActionState)) {
            return false;
        }
        PaymentActionState paymentActionState = (PaymentActionState) obj;
        if (!Intrinsics.areEqual(this.paymentActionRequest, paymentActionState.paymentActionRequest)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.paymentActionRequest.hashCode();
    }
}
