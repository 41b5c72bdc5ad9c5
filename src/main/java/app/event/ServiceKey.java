/*
 * Wraps a non-null Service so that keys built from different Service objects still match when the
 * subtitles agree.
 */
package app.event;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key whose equality and hash both use only the service subtitle.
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
        // A null subtitle hashes to 0, the same for every key whose subtitle is null.
        return Objects.hashCode(this.service.subtitle);
    }
}
