/*
 * Checks Newspaper.isRadioSupported by starting from a title where it holds, then switching off
 * one condition at a time and restoring it before the next.
 */
package app.catalog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The issue screen offers radio for a title as the newspapers table and the catalog sync describe it. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperRadioTest {
    @Test
    public void radioNeedsItNotDisabledTheLanguageSupportedAndALayout() {
        Newspaper newspaper = new Newspaper();
        newspaper.languageSupported = true;
        newspaper.layoutVersion = 3;
        assertTrue(newspaper.isRadioSupported());
        // Any one of these makes it false on its own: a nonzero radioDisabled, a layoutVersion of
        // 0, or languageSupported set to false.
        newspaper.radioDisabled = 1;
        assertFalse(newspaper.isRadioSupported());
        newspaper.radioDisabled = 0;
        newspaper.layoutVersion = 0;
        assertFalse(newspaper.isRadioSupported());
        newspaper.layoutVersion = 3;
        newspaper.languageSupported = false;
        assertFalse(newspaper.isRadioSupported());
    }
}
