package billing;

/**
 * Holds the store billing state an order consults before offering a trial.
 */
public final class BillingManager {
    public BillingState billingState;
}
