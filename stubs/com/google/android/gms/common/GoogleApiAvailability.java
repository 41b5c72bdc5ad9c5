// Stands in for Google Play services' availability check: this device has no Google Play services.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private volatile String defaultNotificationChannelId;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public void setDefaultNotificationChannelId(Context context, String channelId) {
        defaultNotificationChannelId = channelId;
    }
}
