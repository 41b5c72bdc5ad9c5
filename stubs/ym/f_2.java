// Stands in for the lifecycle callback of the Twitter Kit's session monitor under its obfuscated name.
package ym;

import com.twitter.sdk.android.core.internal.SessionMonitor;

public final class f_2 {
    private final SessionMonitor<?> monitor;

    public f_2(SessionMonitor<?> monitor) {
        this.monitor = monitor;
    }
}
