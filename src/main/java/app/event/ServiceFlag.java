package app.event;

import com.evsanor.pressreader.android.core.Service;

/**
 * Pairs a service, not null-checked, with a boolean flag; both are fixed at construction.
 */
public final class ServiceFlag
{
    public final boolean enabled;
    public final Service service;
    
    public ServiceFlag(final Service service, final boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }
}
