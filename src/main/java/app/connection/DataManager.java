/*
 * Holds a context and the local, remote and cached stores in final fields set once by the
 * constructor; it has no behavior of its own.
 */
package app.connection;

import android.content.Context;

import data.LocalStore;
import data.RemoteStore;
import data.StoreCache;

public final class DataManager {
    public final Context context;
    public final LocalStore localStore;
    public final RemoteStore remoteStore;
    public final StoreCache storeCache;

    public DataManager(final Context context, final LocalStore localStore, final RemoteStore remoteStore, final StoreCache storeCache) {
        this.context = context;
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        this.storeCache = storeCache;
    }
}
