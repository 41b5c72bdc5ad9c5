package settings;

import app.debug.AppSettingsApi;

/**
 * Gives the settings screens the app settings they read and write.
 */
public final class SettingsRepository {
    public final AppSettingsApi settings;

    public SettingsRepository(AppSettingsApi settings) {
        this.settings = settings;
    }
}
