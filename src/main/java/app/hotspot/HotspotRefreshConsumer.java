/*
 * Reachability listener that ignores the service list it receives and calls scheduleReload, which
 * queues a zone fetch only while observers exist.
 */
package app.hotspot;

import app.connection.ServiceReachability;

public final class HotspotRefreshConsumer implements ServiceReachability.ReachabilityListener {
    public final HotspotManager manager;

    public HotspotRefreshConsumer(HotspotManager hotspotManager) {
        this.manager = hotspotManager;
    }

    @Override
    public final void accept(final java.util.List<? extends com.evsanor.pressreader.android.core.Service> o) {
        final HotspotManager hotspotManager = this.manager;
        hotspotManager.scheduleReload();
    }
}
