/*
 * Decides the default data-collection flag once, in the constructor. A value stored in a per-name
 * preferences file wins. Otherwise the manifest metadata entry with the same key is used, and
 * otherwise the flag is true. The Publisher is only stored here.
 */
package firebase.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

/**
 * Reads whether Firebase automatic data collection is enabled by default, first from the shared
 * preferences and otherwise from the manifest metadata.
 */
public final class DataCollectionState {
    public final Publisher settings;

    public boolean dataCollectionEnabled;

    public DataCollectionState(Context context, String str, Publisher publisher) {
        // Device-protected storage lets the preferences be read before the user first unlocks the
        // device. The same context is then used for the package lookup.
        Context applicationContext = ContextCompat.createDeviceProtectedStorageContext(context);
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("com.google.firebase.common.prefs:" + str, 0);
        this.settings = publisher;
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            // The fallback true passed here never applies, because the key is already known to
            // exist.
            this.dataCollectionEnabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // The result stays true whenever the package manager, app info or metadata bundle is
            // missing, the key is absent, or the lookup throws NameNotFoundException.
            this.dataCollectionEnabled = true;
            try {
                PackageManager packageManager = applicationContext.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                    if (applicationInfo != null) {
                        BaseBundle bundle = applicationInfo.metaData;
                        if (bundle != null && bundle.containsKey("firebase_data_collection_default_enabled")) {
                            this.dataCollectionEnabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
    }
}
