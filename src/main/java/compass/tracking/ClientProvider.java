/*
 * Lazy initializer that returns the shared Services store; CompassTracking casts that result to
 * PingEventSender for its event sender.
 */
package compass.tracking;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ingest.Services;

public final class ClientProvider extends Lambda implements Function0 {
    public static final ClientProvider instance = new ClientProvider();

    public ClientProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Services.instance.getStore();
    }
}
