// Stands in for an internal class of Firebase Cloud Messaging that reports opened notifications, under the name the code uses; nothing is reported (no tracking).
package ra;

import android.content.Intent;

public final class e0_2 {
    public static void b(Intent intent) {
    }
}
