// Stands in for an internal helper of the Braze (Appboy) SDK that handles the results and failures of its background work; with no back end there is nothing to report.
package bo.app;

import android.content.Context;

import java.util.List;

public final class h4_2 {
    public static void a(p1_2 source, Exception error) {
    }

    public static void a(Exception error) {
    }

    public static void b(Exception error) {
    }

    public static void a(Context context, List<String> items, Void result) {
    }
}
