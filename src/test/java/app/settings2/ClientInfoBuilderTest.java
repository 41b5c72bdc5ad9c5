/*
 * Checks four fields of the client-info JSON built from the application context: the client name,
 * the major version, the accept language taken from the default locale, and touch support.
 */
package app.settings2;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientInfoBuilderTest {

    /**
     * The default locale is captured when the test instance is created, so it can be put back
     * afterwards.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Restoring the locale keeps Canadian French from leaking into later tests in the same
        // JVM.
        Locale.setDefault(locale);
    }

    @Test
    public void clientInfoNamesTheNativeClientAndTheUsersLanguage() {
        Locale.setDefault(Locale.CANADA_FRENCH);

        JsonObject info = new ClientInfoBuilder(RuntimeEnvironment.getApplication()).toJson();

        assertEquals("native", info.get("name").getAsString());
        assertEquals("6.5", info.get("majorVersion").getAsString());
        // With CANADA_FRENCH, fr_CA, as the default locale, the language field reads fr-ca: lower
        // case, with a hyphen.
        assertEquals("fr-ca", info.get("acceptLanguage").getAsString());
        assertEquals(true, info.get("touchSupported").getAsBoolean());
    }
}
