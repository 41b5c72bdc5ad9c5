// Stands in for Google Analytics for Android: it holds the internal service that trackers are made with (under the name the code uses).
package com.google.android.gms.analytics;

import com.google.android.gms.internal.gtm.zzbx;

public final class GoogleAnalytics extends x5.a_2 {
    public final zzbx d;

    public GoogleAnalytics(zzbx service) {
        this.d = service;
    }
}
