package mapping;

import app.payment.PaymentData;

import io.reactivex.functions.Function;

/**
 * Hands on the payment screen's combined plans, fields, prices and premium info as its payment data.
 */
public final class CombinedResultMapper implements Function<Object, PaymentData> {
    public static final CombinedResultMapper INSTANCE = new CombinedResultMapper();

    @Override
    public PaymentData apply(Object combined) {
        return (PaymentData) combined;
    }
}
