package app.event;

import com.evsanor.pressreader.android.core.Service;

/**
 * Service change from an old service to a new one; either may be null.
 */
public final class ServicePair
{
    public final Service newService;
    public final Service oldService;
    
    public ServicePair(final Service oldService, final Service newService) {
        this.oldService = oldService;
        this.newService = newService;
    }
}
