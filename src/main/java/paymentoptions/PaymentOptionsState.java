package paymentoptions;

/**
 * The payment options list's state: the payment method the user picked.
 */
public final class PaymentOptionsState {
    public String selectedMethod;
}
