/*
 * Handles the account-status start element of a hotspot status response. It sets the manager's
 * mirovikEnabled flag only when the attribute is exactly "1", and stores a Mirovik built from the
 * element's attributes in the shared holder, where fetchHotspotStatus later compares it with the
 * current zone.
 */
package app.hotspot;

import android.sax.StartElementListener;

import app.connection.Holder;
import app.mirovik.Mirovik;

import org.xml.sax.Attributes;

public final class HotspotStartListener implements StartElementListener {
    public final HotspotManager manager;
    public final Holder zoneHolder;

    @Override
    public final void start(final Attributes attributes) {
        final HotspotManager manager = this.manager;
        final Holder zoneHolder = this.zoneHolder;
        manager.mirovikEnabled = "1".equals(attributes.getValue("mirovik-enabled"));
        zoneHolder.value = new Mirovik(attributes);
    }

    public HotspotStartListener(final HotspotManager manager, final Holder zoneHolder) {
        this.manager = manager;
        this.zoneHolder = zoneHolder;
    }
}
