/*
 * Reports the subscription status loaded for a non-null service. Two events are equal only when
 * both service and status are equal, and the hash mixes both.
 */
package app.event;

import com.evsanor.pressreader.android.core.Service;

import app.connection.SubscriptionState;
import kotlin.jvm.internal.Intrinsics;

public final class UserSubscriptionLoadedEvent
{
    public final Service service;
    public final SubscriptionState status;
    
    public UserSubscriptionLoadedEvent(final Service service, final SubscriptionState status) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
        this.status = status;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof UserSubscriptionLoadedEvent) {
                final UserSubscriptionLoadedEvent userSubscriptionLoadedEvent = (UserSubscriptionLoadedEvent)o;
                // Either field differing makes the events unequal; two null statuses still count
                // as equal.
                if (!Intrinsics.areEqual(this.service, userSubscriptionLoadedEvent.service) || !Intrinsics.areEqual(this.status, userSubscriptionLoadedEvent.status)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // The id is narrowed to int before multiplying. For example, serviceId 2 with a status
        // hash of 7 gives 7 + 2 * 31 = 69.
        return this.status.hashCode() + (int)this.service.serviceId * 31;
    }
    
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("UserSubscriptionLoadedEvent(service=");
        builder.append(this.service);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(')');
        return builder.toString();
    }
}
