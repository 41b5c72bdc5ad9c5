/*
 * Holds one service, which may be null, and nothing else.
 */
package app.event;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceHolder
{
    public final Service service;
    
    public ServiceHolder(final Service service) {
        this.service = service;
    }
}
