/*
 * Groups four purchase collaborators: the service repository, service store, store cache and
 * purchase API. They are set once in the constructor and exposed as final public fields, and no
 * logic of its own runs here.
 */
package purchases;

import app.connection.ServiceRepository;
import data.StoreCache;
import services.ServiceStore;

public final class PurchaseRepository {
    public final ServiceRepository serviceRepository;
    public final ServiceStore serviceStore;
    public final StoreCache storeCache;
    public final PurchaseApi purchaseApi;

    public PurchaseRepository(final ServiceRepository serviceRepository, final ServiceStore serviceStore, final StoreCache storeCache, final PurchaseApi purchaseApi) {
        this.serviceRepository = serviceRepository;
        this.serviceStore = serviceStore;
        this.storeCache = storeCache;
        this.purchaseApi = purchaseApi;
    }
}
