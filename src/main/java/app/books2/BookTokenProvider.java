/*
 * Keeps a ServiceRepository and supplies a URL taken from the first entry of the book access
 * service list.
 */
package app.books2;

import app.connection.ServiceRepository;
import app.resources.OnlineViewResource;
import jp.i_2;

public final class BookTokenProvider {
    public final ServiceRepository serviceManager;

    public BookTokenProvider(ServiceRepository serviceManager) {
        i_2.f(serviceManager, "serviceManager");
        this.serviceManager = serviceManager;
    }

    public final String getAlternateUrl() {
        String alternateUrl = OnlineViewResource.sBookAccessServices.firstMessage();
        // A null entry becomes the empty string, so callers always get a non-null URL.
        return alternateUrl != null ? alternateUrl : "";
    }
}
