package app.event;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key whose equality uses only the service subtitle while the hash uses serviceId; two keys with
 * equal subtitles but different ids break hash lookups.
 */
public final class ServiceKey {
    public final Service service;

    public ServiceKey(final Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    @Override
    public final boolean equals(final Object o) {
        return o != null && o instanceof ServiceKey && Intrinsics.areEqual(this.service.subtitle, ((ServiceKey)o).service.subtitle);
    }

    @Override
    public final int hashCode() {
        return (int)this.service.serviceId;
    }
}
