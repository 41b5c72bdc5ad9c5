// Stands in for Google Play services measurement's reply holder (the code's name kept); with no
// service behind the channel no reply ever arrives, so every wait ends without one.
package channel;

import android.os.Bundle;

public final class Resource {
    public String waitForString(long timeoutMs) {
        Bundle reply = waitForBundle(timeoutMs);
        return reply == null ? null : reply.getString("r");
    }

    public Bundle waitForBundle(long timeoutMs) {
        return null;
    }

    /**
     * The reply's value under "r" when it is of the given type, else null.
     */
    public static Object readResult(Bundle reply, Class type) {
        if (reply == null) {
            return null;
        }
        Object value = reply.get("r");
        return type.isInstance(value) ? value : null;
    }
}
