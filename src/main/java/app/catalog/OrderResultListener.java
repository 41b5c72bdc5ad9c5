package app.catalog;

import app.connection.OrderHelper;
import app.connection.ServiceRepository;

/**
 * The mark an order leaves while it waits for a result; a service chosen on the order screen
 * becomes the host's selected service.
 */
public final class OrderResultListener implements OrderHelper.OrderMarker {
    public final ServiceRepository host;

    public OrderResultListener(ServiceRepository host) {
        this.host = host;
    }
}
