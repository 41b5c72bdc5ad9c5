package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A stored one-shot flag asking the issue requests to have the server refresh the device's
 * advertising and vendor ids.
 */
public final class ForceUpdateIdsFlag {
    public final SharedPreferences prefs;

    public ForceUpdateIdsFlag(Context context) {
        this.prefs = context.getSharedPreferences("ids", Context.MODE_PRIVATE);
    }

    public final boolean isSet() {
        return prefs.getBoolean("force_update_ids", false);
    }

    public final void reset() {
        prefs.edit().remove("force_update_ids").apply();
    }
}
