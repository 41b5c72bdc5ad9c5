/*
 * Exposes the hotspot manager's Mirovik state to debug tooling. It reports whether Mirovik is
 * active and whether it is enabled, and sends a blocking request that changes it on the server.
 * The enabled flag is read straight from the manager's field, so requestMirovik returns whatever
 * that field holds after the request.
 */
package app.debug;

import app.api.MirovikApi;
import app.hotspot.HotspotManager;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class MirovikStateProvider implements MirovikControl {
    public final HotspotManager mirovikController;

    public MirovikStateProvider(HotspotManager hotspotManager) {
        Intrinsics.checkNotNullParameter(hotspotManager, "mirovikController");
        this.mirovikController = hotspotManager;
    }

    @Override // app.debug.MirovikControl
    public final boolean isMirovikActive() {
        // Active means the hotspot is not disabled; the getClass() call is only a null check.
        if (!this.mirovikController.isHotspotDisabled()) {
            this.mirovikController.getClass();
            return true;
        }
        return false;
    }

    @Override // app.debug.MirovikControl
    public final boolean isMirovikEnabled() {
        return this.mirovikController.mirovikEnabled;
    }

    @Override // app.debug.MirovikControl
    public final void releaseMirovik() {
        this.mirovikController.getClass();
    }

    /**
     * Sends the requested state to the server. When blockingGet() returns null, the local status is fetched
     * again.
     */
    @Override // app.debug.MirovikControl
    public final Object requestMirovik(boolean z) {
        try {
            // blockingGet holds the calling thread until the server request completes or fails.
            if (MirovikApi.setMirovikStatus(z).blockingGet() == null) {
                this.mirovikController.fetchHotspotStatus();
            }
        } catch (Exception e) {
            // Any failure is logged at debug level and swallowed, so the caller still receives the
            // current enabled flag.
            Timber.Forest.d(e);
        }
        return Boolean.valueOf(this.mirovikController.mirovikEnabled);
    }
}
