/*
 * Names the three payment flow stages; ordinals follow declaration order.
 */
package app.payment;

public enum PaymentStage {
    Landing,
    PaymentOptions,
    SingleIssue
}
