/*
 * Keeps the local store, the remote store, the service repository and the app database together so
 * they can be passed as one object. It does nothing with them itself, and each field is fixed at
 * construction.
 */
package catalog;

import app.connection.ServiceRepository;
import data.LocalStore;
import data.RemoteStore;
import database.AppDatabase;

public final class CatalogRepository {
    public final LocalStore localStore;
    public final RemoteStore remoteStore;
    public final ServiceRepository serviceRepository;
    public final AppDatabase database;

    public CatalogRepository(final LocalStore localStore, final RemoteStore remoteStore, final ServiceRepository serviceRepository, final AppDatabase database) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        this.serviceRepository = serviceRepository;
        this.database = database;
    }
}
