/*
 * Builds the emitter behind Services.eventEmitter, giving an IngestEventSource the shared client,
 * session repository and ping store; reading those getters creates any not yet built.
 */
package app.ingest;

import app.ping.EventEmitter;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ingest.IngestEventSource;

/**
 * Factory for {@link EventEmitter}
 *
 */
public final class EventEmitterFactory extends Lambda implements Function0 {
    public static final EventEmitterFactory instance = new EventEmitterFactory();

    @Override
    public Object invoke() {
        return new EventEmitter(new IngestEventSource(
                Services.instance.getClient(),
                Services.instance.getRepository(),

                Services.instance.getStore()));
    }

    public EventEmitterFactory() {
        super(0);
    }
}
