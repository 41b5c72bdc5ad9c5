/*
 * Stateless QuasaLio subclass; every SubscriptionProduct2 constructor passes its INSTANCE as the
 * period.
 */
package app.premium;

public final class YearPeriod extends app.quasalio.QuasaLio {
    public static final YearPeriod INSTANCE = new YearPeriod();

}
