package app.ingest;

import android.annotation.SuppressLint;
import android.content.Context;

import api.IngestClient;

import app.session2.SessionManager;

import pb.PingEventSender;

/**
 * Services singleton. Create instances of services.
 */
@SuppressLint("StaticFieldLeak")
public final class Services {
    /**
     * Single shared holder; every factory reads its dependencies back through this instance.
     */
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
    /**
     * Must be set before the store is first resolved, or StoreFactory throws
     * IllegalStateException.
     */
    public static android.content.Context appContext;

    public static final wo.k_2 pingEmitter = (wo.k_2) wo.e.a(PingEmitterFactory.instance);
    public static final wo.k_2 eventEmitter = (wo.k_2) wo.e.a(EventEmitterFactory.instance);
    /**
     * Client, repository and emitters all resolve the store, so a missing context surfaces on
     * their first use too.
     */
    public static final wo.k_2 store = (wo.k_2) wo.e.a(StoreFactory.instance);
    public static final wo.k_2 client = (wo.k_2) wo.e.a(HttpClientFactory.instance);
    public static final wo.k_2 repository = (wo.k_2) wo.e.a(RepositoryFactory.instance);
}
