/*
 * Lazy initializer that returns the value of the ping emitter held statically by Services, cast to
 * IngestPingEmitter for CompassTracking.stop.
 */
package compass.tracking;

import com.marfeel.compass.core.ping.IngestPingEmitter;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ingest.Services;

public final class PingEmitterProvider extends Lambda implements Function0 {
    public static final PingEmitterProvider instance = new PingEmitterProvider();

    public PingEmitterProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Services services = Services.instance;
        return (IngestPingEmitter) Services.pingEmitter.getValue();
    }
}
