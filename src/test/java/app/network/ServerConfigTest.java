/*
 * Checks that ServerConfig ignores a stored server mode unless debug mode is switched on in the
 * same preferences.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    /**
     * Both cases share this preferences file, so the second case still sees the mode written in
     * the first.
     */
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("server", Context.MODE_PRIVATE);

    @Test
    public void storedServerModeCountsOnlyInDebugMode() {
        preferences.edit().putString("debug_mode.server_mode", "test/qa").apply();
        assertEquals("Productive", new ServerConfig("services/", preferences).serverMode);

        preferences.edit().putBoolean("debug_mode", true).apply();
        ServerConfig config = new ServerConfig("services/", preferences);
        assertEquals("test/qa", config.serverMode);
        // A non-production mode maps to the mode, a slash, then the base without its trailing
        // slash, while Productive keeps the base as given.
        assertEquals("test/qa/services", config.servers.get(config.serverMode));
        assertEquals("services/", config.servers.get("Productive"));
    }
}
