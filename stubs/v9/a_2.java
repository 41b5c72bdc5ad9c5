// Stands in for Crashlytics' report JSON transform (CrashlyticsReportJsonTransform) as the lambdas merged into app classes reach it (obfuscated names kept): its package-private parser interface and one private parser; Crashlytics parses its reports with its own copies, so the parser here is never reached.
package v9;

import android.util.JsonReader;

import java.io.IOException;

public final class a_2 {
    /** Reads one object of a report from JSON. */
    public interface a_3 {
        Object b(JsonReader reader) throws IOException;
    }

    public static Object b(JsonReader reader) {
        throw new UnsupportedOperationException("Crashlytics reads its reports with its own parsers");
    }
}
