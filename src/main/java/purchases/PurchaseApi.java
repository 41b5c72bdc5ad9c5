/*
 * Declares no members; PurchaseRepository takes an instance as one of its dependencies.
 */
package purchases;

public interface PurchaseApi {
}
