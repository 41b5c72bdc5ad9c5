package app.network;

import android.content.SharedPreferences;

import java.util.Map;

import wo.h_2;

import xo.a0_2;

public final class ServerConfig
{
    public static volatile ServerConfig instance;
    public static final Defaults DEFAULTS;
    public String serverMode;
    public final Map<String, String> servers;

    static {
        DEFAULTS = new Defaults();
    }

    /**
     * Starts in Productive mode; a stored server mode replaces it only when debug_mode is on, and
     * is then written back.
     */
    public ServerConfig(final String s, final SharedPreferences sharedPreferences) {
        this.serverMode = "Productive";
        this.servers = a0_2.N3(new h_2<>("Productive", s), new h_2<>("test/dq", "test/dq/services"), new h_2<>("test/andriip", "test/andriip-dq/services"), new h_2<>("test/qa", "test/qa/services"));
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            final String string = sharedPreferences.getString("debug_mode.server_mode", "Productive");
            if (string != null) {
                this.serverMode = string;
                sharedPreferences.edit().putString("debug_mode.server_mode", string).apply();
            }
        }
    }

    public static final class Defaults
    {
    }
}
