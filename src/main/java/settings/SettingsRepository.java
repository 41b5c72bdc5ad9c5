package settings;

import androidx.lifecycle.ViewModel;

import app.debug.AppSettingsApi;

/**
 * The settings screen's view model: gives the settings screens the app settings they read and
 * write.
 */
public final class SettingsRepository extends ViewModel {
    public final AppSettingsApi repository;

    public SettingsRepository(AppSettingsApi repository) {
        this.repository = repository;
    }
}
