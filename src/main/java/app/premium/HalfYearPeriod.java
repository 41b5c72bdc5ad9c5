package app.premium;

/**
 * Singleton half-yearly period marker.
 */
public final class HalfYearPeriod extends app.quasalio.QuasaLio {
    public static final HalfYearPeriod INSTANCE = new HalfYearPeriod();
}
