package catalog.loader;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.Completable;

/**
 * Abstracts the provider of catalog content.
 */
public interface CatalogSource {

    /**
     * Retrieve catalog and merge according the provided strategy.
     * @param locationId identifier passed on to the catalog request
     * @param service service the catalog is loaded for
     * @return source that completes when the catalog has been loaded
     */
    Completable loadCatalog(String locationId, Service service);
}
