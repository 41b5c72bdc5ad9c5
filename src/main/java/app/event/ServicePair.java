package app.event;

import com.evsanor.pressreader.android.core.Service;

/**
 * A service that was added, and the service the store last marked as selected; either may be null.
 */
public final class ServicePair
{
    public final Service newService;
    public final Service addedService;
    
    public ServicePair(final Service addedService, final Service newService) {
        this.addedService = addedService;
        this.newService = newService;
    }
}
