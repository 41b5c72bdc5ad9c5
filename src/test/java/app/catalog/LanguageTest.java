/*
 * Checks Language's display name in the current locale and its equality by ISO code.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void catalogLanguagesShowInTheUsersLanguageAndMatchByIsoCode() {
        Locale locale = Locale.getDefault();
        // Display names depend on the default locale, so it is pinned to US English and restored
        // in finally.
        Locale.setDefault(Locale.US);
        try {
            Language french = new Language("Français", "fr");
            assertEquals("French", french.getDisplayName());
            // A code the locale cannot name keeps the name it was given.
            assertEquals("Klingon", new Language("Klingon", "xx").getDisplayName());
            // Equality and hash ignore the name and the case of the code.
            assertEquals(french, new Language("Francais", "FR"));
            assertEquals(french.hashCode(), new Language("Francais", "FR").hashCode());
            assertEquals("he", Language.normalizeIsoCode("iw"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
