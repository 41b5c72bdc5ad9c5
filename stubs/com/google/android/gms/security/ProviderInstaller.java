// Stands in for Google Play services' security provider installer: this device has no Google Play services, so there is no provider to install.
package com.google.android.gms.security;

import android.content.Context;

public final class ProviderInstaller {
    public static void installIfNeeded(Context context) {
        throw new IllegalStateException("Google Play services are missing");
    }
}
