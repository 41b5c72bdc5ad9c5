/*
 * Bundles a ServiceRepository with a DeviceIdProvider as an immutable pair for book requests; both
 * arguments pass through i_2.f before being stored.
 */
package app.books2;

import app.connection.ServiceRepository;
import app.settings2.DeviceIdProvider;
import jp.i_2;

public final class BookRequestContext {
    public final ServiceRepository serviceManager;
    public final DeviceIdProvider generalInfo;

    public BookRequestContext(ServiceRepository serviceManager, DeviceIdProvider generalInfo) {
        i_2.f(serviceManager, "serviceManager");
        i_2.f(generalInfo, "generalInfo");
        this.serviceManager = serviceManager;
        this.generalInfo = generalInfo;
    }
}
