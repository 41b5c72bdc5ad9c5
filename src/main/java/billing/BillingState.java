package billing;

/**
 * Whether the store's billing has a purchase in force.
 */
public interface BillingState {

    boolean isActive();
}
