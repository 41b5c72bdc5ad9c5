/*
 * Immutable bundle of what purchase syncing needs: app config, network client, device id provider
 * and Android context, all stored as given.
 */
package purchase;

import android.content.Context;

import app.network.NetworkClient;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;

public final class PurchaseSyncConfig {
    public final AppConfig store;
    public final NetworkClient requestHelper;
    public final boolean enabled;
    public final DeviceIdProvider settings;
    public final Context context;

    public PurchaseSyncConfig(AppConfig store, NetworkClient requestHelper, DeviceIdProvider settings, Context context) {
        this.store = store;
        this.requestHelper = requestHelper;
        // enabled is not a constructor argument, so every instance is built with it set to true.
        this.enabled = true;
        this.settings = settings;
        this.context = context;
    }
}
