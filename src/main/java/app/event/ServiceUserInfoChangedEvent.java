/*
 * Event carrying the service whose user info changed. Equality compares services with a
 * null-tolerant check, and the hash is the serviceId narrowed to int.
 */
package app.event;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceUserInfoChangedEvent
{
    public final Service service;
    
    public ServiceUserInfoChangedEvent(final Service service) {
        // Takes the service without a null check.
        this.service = service;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof ServiceUserInfoChangedEvent) {
                final ServiceUserInfoChangedEvent serviceUserInfoChangedEvent = (ServiceUserInfoChangedEvent)o;
                if (Intrinsics.areEqual(this.service, serviceUserInfoChangedEvent.service)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Only the id feeds the hash, so equal events hash alike as long as equal services carry
        // the same serviceId.
        return (int)this.service.serviceId;
    }
    
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("ServiceUserInfoChangedEvent(service=");
        builder.append(this.service);
        builder.append(')');
        return builder.toString();
    }
}
