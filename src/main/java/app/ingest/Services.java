/*
 * Holds process-wide, lazily created ingest services; each getter unwraps a Kotlin Lazy, so its
 * factory runs on first access and later calls return the same object. appContext must be assigned
 * before the store is first requested, whether directly or through the repository or either
 * emitter.
 */
package app.ingest;

import android.annotation.SuppressLint;
import android.content.Context;

import api.IngestClient;

import app.session.SessionManager;

import pb.PingEventSender;
import kotlin.LazyKt;
import kotlin.Lazy;

/**
 * Services singleton. Create instances of services.
 */
@SuppressLint("StaticFieldLeak")
public final class Services {
    public static final Services instance = new Services();
    public final PingEventSender getStore() {
        return (PingEventSender) store.getValue();
    }
    public final SessionManager getRepository() {
        return (SessionManager) repository.getValue();
    }
    public final IngestClient getClient() {
        return (IngestClient) client.getValue();
    }
    public static android.content.Context appContext;

    /**
     * LazyKt.lazy uses synchronized initialization, so concurrent first calls build one instance.
     */
    public static final Lazy pingEmitter = LazyKt.lazy(PingEmitterFactory.instance);
    public static final Lazy eventEmitter = LazyKt.lazy(EventEmitterFactory.instance);
    public static final Lazy store = LazyKt.lazy(StoreFactory.instance);
    public static final Lazy client = LazyKt.lazy(HttpClientFactory.instance);
    public static final Lazy repository = LazyKt.lazy(RepositoryFactory.instance);
}
