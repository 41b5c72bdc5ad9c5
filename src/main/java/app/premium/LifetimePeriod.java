/*
 * Stateless QuasaLio subclass whose shared INSTANCE serves as a period value.
 */
package app.premium;

public final class LifetimePeriod extends app.quasalio.QuasaLio {
    public static final LifetimePeriod INSTANCE = new LifetimePeriod();
}
