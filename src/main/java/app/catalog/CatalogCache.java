/*
 * Keeps one CatalogUpdater per service id in a process-wide map and hands it out on request. The
 * first request for a service creates and stores its updater; later requests return the same
 * instance after asking it whether an update is needed. A null service yields null.
 */
package app.catalog;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import io.reactivex.disposables.CompositeDisposable;

public final class CatalogCache {
    public static CompositeDisposable subscriptions = new CompositeDisposable();
    public static final LongSparseArray<CatalogUpdater> catalogs = new LongSparseArray<>();

    /**
     * Locks the class monitor twice, once through static synchronized and once in the block; the
     * flag reaches checkUpdateNeeded only for cached updaters, not for newly created ones.
     */
    public static synchronized CatalogUpdater getCatalog(Service service, boolean z) {
        CatalogUpdater updater;
        synchronized (CatalogCache.class) {
            if (service == null) {
                updater = null;
            } else {
                if (catalogs.indexOfKey((long) service.serviceId) >= 0) {
                    updater = catalogs.get((long) service.serviceId);
                    updater.checkUpdateNeeded(z);
                } else {
                    updater = new CatalogUpdater(service);
                    catalogs.put((long) service.serviceId, updater);
                }
            }
        }
        return updater;
    }

    /**
     * Same lookup with the update flag set to false.
     */
    public static CatalogUpdater getDefaultCatalog(Service service) {
        return getCatalog(service, false);
    }
}
