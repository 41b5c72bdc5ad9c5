/*
 * Lazily built singleton that, on creation, compares the version stored in reader settings with
 * the running versionName. It asks the settings to refresh their version info when the two differ
 * or nothing is stored. lastCheckTime and versionCode are not set here.
 */
package app.connection;

import android.text.TextUtils;

import app.di3.PressReaderApp;
import app.dates.DateFormats;
import app.settings2.ReaderSettings;

import java.text.SimpleDateFormat;

public final class VersionTracker {
    public static VersionTracker instance;
    public long lastCheckTime;
    public ReaderSettings settings;
    public int versionCode;

    public VersionTracker() {
        final ReaderSettings settings = PressReaderApp.getInstance().componentRegistry.readerSettingsProvider.get();
        this.settings = settings;
        final String string = settings.prefs.getString("current_version_installed_time", null);
        final SimpleDateFormat dateFormat = DateFormats.dateFormat;
        if (!TextUtils.isEmpty(string)) {
            // the stored value starts with the version it was written for
            final String[] split = string.split("\\|");
            // split takes a regex, hence the escaped bar, and a value with no bar leaves the whole
            // string in split[0]. For example, a stored "1.2|..." with versionName "1.3" calls
            // updateVersionInfo.
            if (!settings.appInfo.versionName.equals(split[0])) {
                settings.updateVersionInfo();
            }
        }
        else {
            settings.updateVersionInfo();
        }
    }

    /**
     * Double-checked so only the first caller builds the instance.
     */
    public static VersionTracker getInstance() {
        if (VersionTracker.instance == null) {
            synchronized (VersionTracker.class) {
                if (VersionTracker.instance == null) {
                    VersionTracker.instance = new VersionTracker();
                }
            }
        }
        return VersionTracker.instance;
    }
}
