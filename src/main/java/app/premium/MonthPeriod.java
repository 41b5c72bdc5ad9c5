/*
 * Stateless QuasaLio subclass; its single shared INSTANCE represents a monthly period.
 */
package app.premium;

public final class MonthPeriod extends app.quasalio.QuasaLio {
    public static final MonthPeriod INSTANCE = new MonthPeriod();
}
