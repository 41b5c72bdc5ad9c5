package app.premium;

/**
 * Singleton quarterly period marker.
 */
public final class QuarterPeriod extends app.quasalio.QuasaLio {
    public static final QuarterPeriod INSTANCE = new QuarterPeriod();
}
