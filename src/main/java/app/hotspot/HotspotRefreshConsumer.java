package app.hotspot;

import app.connection.ServiceReachability;

/**
 * Fires on every reachability event from ServiceReachability and only asks for a debounced reload;
 * the event value is ignored.
 */
public final class HotspotRefreshConsumer implements ServiceReachability.Listener {
    public final HotspotManager manager;

    public HotspotRefreshConsumer(HotspotManager hotspotManager) {
        this.manager = hotspotManager;
    }

    @Override
    public final void accept(final Object o) {
        final HotspotManager hotspotManager = this.manager;
        hotspotManager.scheduleReload();
    }
}
