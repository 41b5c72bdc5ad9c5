// Stands in for a Google Analytics for Android tracker: it keeps its fields and sends no hits (no network, no tracking); whether it is set up is under the name the code uses.
package com.google.android.gms.analytics;

import com.google.android.gms.internal.gtm.zzbx;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
    public boolean a;
    private final String trackingId;
    private final Map<String, String> fields = new HashMap<>();

    public Tracker(zzbx service, String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Sets up the tracker; there is nothing to connect to.
     */
    public void zzW() {
    }

    public void set(String key, String value) {
        synchronized (fields) {
            fields.put(key, value);
        }
    }

    /**
     * The hit is dropped: nothing is sent anywhere.
     */
    public void send(Map<String, String> hit) {
    }
}
