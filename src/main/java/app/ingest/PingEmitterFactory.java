/*
 * Builds the ping emitter behind Services.pingEmitter, giving an IngestPingSource the shared
 * client, session repository and store; the first call creates any of these not yet built, and the
 * store needs Services.appContext set.
 */
package app.ingest;

import com.marfeel.compass.core.ping.IngestPingEmitter;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ingest.IngestPingSource;

/**
 * Create a {@link IngestPingEmitter} to report pings
 *
 */
public final class PingEmitterFactory extends Lambda implements Function0 {
    public static final PingEmitterFactory instance = new PingEmitterFactory();

    @Override
    public Object invoke() {
        return new IngestPingEmitter(new IngestPingSource(
                Services.instance.getClient(),
                Services.instance.getRepository(),
                Services.instance.getStore())
        );
    }

    public PingEmitterFactory() {
        super(0);
    }
}
