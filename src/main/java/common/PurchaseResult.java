package common;

/**
 * The result of a purchase, kept on the purchase state it belongs to.
 */
public interface PurchaseResult {
}
