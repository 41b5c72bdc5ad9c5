/*
 * Event carrying the non-null Service whose account settings changed. Two events are equal when
 * their services are equal, and the hash is the service's serviceId narrowed to int.
 */
package app.event;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class AccountSettingChangedEvent
{
    public final Service service;
    
    public AccountSettingChangedEvent(final Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof AccountSettingChangedEvent) {
                final AccountSettingChangedEvent accountSettingChangedEvent = (AccountSettingChangedEvent)o;
                if (Intrinsics.areEqual(this.service, accountSettingChangedEvent.service)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Equal events land in the same hash bucket only when equal services also share a
        // serviceId.
        return (int)this.service.serviceId;
    }
    
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("AccountSettingChanged(service=");
        builder.append(this.service);
        builder.append(')');
        return builder.toString();
    }
}
