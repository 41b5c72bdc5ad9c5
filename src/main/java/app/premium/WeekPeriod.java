/*
 * Stateless QuasaLio subclass whose shared INSTANCE stands for a weekly period.
 */
package app.premium;

public final class WeekPeriod extends app.quasalio.QuasaLio {
    public static final WeekPeriod INSTANCE = new WeekPeriod();

}
