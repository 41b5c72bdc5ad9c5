/*
 * Wraps a non-null Service. Handles are compared by the service subtitle and hashed by serviceId
 * narrowed to int.
 */
package app.event;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceHandle {
    public final Service service;

    public ServiceHandle(final Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    @Override
    public final boolean equals(final Object o) {
        // areEqual treats two null subtitles as equal, so services without a subtitle all match.
        return o != null && o instanceof ServiceHandle && Intrinsics.areEqual(this.service.subtitle, ((ServiceHandle)o).service.subtitle);
    }

    @Override
    public final int hashCode() {
        return (int)this.service.serviceId;
    }
}
