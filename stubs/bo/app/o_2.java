// Stands in for an internal event handler of the Braze (Appboy) SDK: the events it is handed are dropped (no network, no tracking).
package bo.app;

import android.content.BroadcastReceiver;
import android.content.Intent;

public final class o_2 {
    public static void a(o_2 handler, j0_2 event) {
    }

    public static void b(o_2 handler, f0_2 event) {
    }

    public static void c(o_2 handler, e0_2 event) {
    }

    public static void d(o_2 handler, k0_2 event) {
    }

    /**
     * Receives the SDK's broadcasts; there is nothing to handle, so the pending result is finished
     * at once.
     */
    public static final class b {
        public static void a(b receiver, Intent intent, y_2 context, BroadcastReceiver.PendingResult pendingResult) {
            if (pendingResult != null) {
                pendingResult.finish();
            }
        }
    }
}
