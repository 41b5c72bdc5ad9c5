/*
 * Maps server mode names to server paths and tracks which mode is current. The Productive entry is
 * the address passed to the constructor; the other three entries are fixed test paths.
 * ServiceRequestCall looks up servers with serverMode as the key to choose where requests go.
 */
package app.network;

import android.content.SharedPreferences;

import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class ServerConfig
{
    public static volatile ServerConfig instance;
    public static final Defaults DEFAULTS;
    public String serverMode;
    public final Map<String, String> servers;

    static {
        DEFAULTS = new Defaults();
    }

    public ServerConfig(final String s, final SharedPreferences sharedPreferences) {
        this.serverMode = "Productive";
        // If serverMode is later set to a name missing from this map, the lookup yields null and
        // ServiceRequestCall resolves an empty string instead.
        this.servers = MapsKt.mapOf(new Pair<>("Productive", s), new Pair<>("test/dq", "test/dq/services"), new Pair<>("test/andriip", "test/andriip-dq/services"), new Pair<>("test/qa", "test/qa/services"));
        // The stored mode is honoured only while the debug_mode preference is true; otherwise the
        // mode stays Productive.
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            final String string = sharedPreferences.getString("debug_mode.server_mode", "Productive");
            if (string != null) {
                this.serverMode = string;
                // Writes the mode just read back under the same key.
                sharedPreferences.edit().putString("debug_mode.server_mode", string).apply();
            }
        }
    }

    public static final class Defaults
    {
    }
}
