package connection;

import app.di3.PressReaderApp;

/**
 * Whether the app asks the store for a newer version of itself (a setting).
 */
public final class UpdateChecks {
    public static boolean isEnabled() {
        return PressReaderApp.getInstance().getAppConfiguration().updateChecks.enabled;
    }
}
