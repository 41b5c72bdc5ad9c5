// Stands in for the internal service of Google Analytics for Android under its published name: it hands out the analytics object (no network, no tracking).
package com.google.android.gms.internal.gtm;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

public final class zzbx {
    private static zzbx instance;

    private final GoogleAnalytics analytics = new GoogleAnalytics(this);

    public static synchronized zzbx zzg(Context context) {
        if (instance == null) {
            instance = new zzbx();
        }
        return instance;
    }

    public GoogleAnalytics zzc() {
        return analytics;
    }
}
