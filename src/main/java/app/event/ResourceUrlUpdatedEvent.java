/*
 * Event naming the service whose resource URL was updated. The name must be non-null and drives
 * both equality and hash.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceUrlUpdatedEvent
{
    public final String serviceName;
    
    public ResourceUrlUpdatedEvent(final String serviceName) {
        Intrinsics.checkNotNullParameter(serviceName, "serviceName");
        this.serviceName = serviceName;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof ResourceUrlUpdatedEvent) {
                final ResourceUrlUpdatedEvent resourceUrlUpdatedEvent = (ResourceUrlUpdatedEvent)o;
                if (Intrinsics.areEqual(this.serviceName, resourceUrlUpdatedEvent.serviceName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Uses the same string that equals compares, so equal events always hash alike.
        return this.serviceName.hashCode();
    }
    
    @Override
    public final String toString() {
        return new StringBuilder("ResourceUrlUpdated(serviceName=").append(this.serviceName).append(')').toString();
    }
}
