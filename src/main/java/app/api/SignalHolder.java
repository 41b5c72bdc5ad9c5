/*
 * Holds one shared ExpiringCache; register passes the cache's inner store to
 * WindowUtils.cancelSafely.
 */
package app.api;

import app.connection.ExpiringCache;
import app.reader.views.WindowUtils;

public final class SignalHolder {
    public static final ExpiringCache<Object> signals = new ExpiringCache<>();

    public static final void register() {
        WindowUtils.cancelSafely(signals.cache);
    }
}
