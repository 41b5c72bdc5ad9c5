package fetch;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.concurrent.Callable;

import app.api.ServiceRequest;

/**
 * Kind 2 loads the service's catalogue from the server and returns the response node, which
 * IssueCollector reads; it blocks the calling thread.
 */
public final class CatalogFetcher implements Callable {
    public final CustomCatalogXmlLoader catalogLoader;
    public final int kind;

    public CatalogFetcher(CustomCatalogXmlLoader catalogLoader, int kind) {
        this.catalogLoader = catalogLoader;
        this.kind = kind;
    }

    @Override
    public final Object call() throws Exception {
        switch (kind) {
            case 2:
                ServiceRequest request = new ServiceRequest("get-catalog", true);
                request.sendDefault(catalogLoader.service, null);
                return request.responseNode;
            default:
                throw new IllegalStateException("No call of kind " + kind);
        }
    }
}
