/*
 * Immutable bundle of services that AppComponent2 takes as its service module; its serviceManager
 * feeds the repository bindings, which reject null there.
 */
package app.di3;

import app.connection.ServiceRepository;
import app.settings2.DeviceIdProvider;
import app.connection.DatabaseHelper;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

public final class Dependencies {
    public final boolean enabled;
    public final ServiceRepository serviceManager;
    public final DeviceIdProvider settingsStore;
    public final DatabaseHelper dataStore;
    public final AppConfig appConfig;
    public final ReaderSettings versionInfo;

    public Dependencies(
            ServiceRepository serviceManager,
            DeviceIdProvider settingsStore,
            DatabaseHelper dataStore,
            AppConfig appConfig,
            ReaderSettings versionInfo
    ) {
        // Always false; no constructor argument sets it.
        this.enabled = false;
        this.serviceManager = serviceManager;
        this.settingsStore = settingsStore;
        this.dataStore = dataStore;
        this.appConfig = appConfig;
        this.versionInfo = versionInfo;
    }
}
