/*
 * Stateless QuasaLio subclass with one shared INSTANCE marking a trial period.
 */
package app.premium;

public final class TrialPeriod extends app.quasalio.QuasaLio {
    public static final TrialPeriod INSTANCE = new TrialPeriod();
}
