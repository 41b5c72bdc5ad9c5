/*
 * Lists the states a subscription can be in, with Unknown first.
 */
package app.catalog3;

public enum SubscriptionStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew
}
