/*
 * Checks how a Mirovik zone reads its fields from SAX attributes, covering defaults, value mapping
 * and equality.
 */
package app.mirovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.AttributesImpl;

@RunWith(RobolectricTestRunner.class)
public class MirovikTest {

    /**
     * Takes name and value pairs, so the argument count must be even; each name serves as both the
     * local and the qualified name.
     */
    private static Mirovik zone(String... pairs) {
        AttributesImpl attributes = new AttributesImpl();
        for (int i = 0; i < pairs.length; i += 2) {
            attributes.addAttribute("", pairs[i], pairs[i], "CDATA", pairs[i + 1]);
        }
        return new Mirovik(attributes);
    }

    @Test
    public void hotspotZoneReadsItsSponsorshipFromTheServersAttributes() {
        // Sponsorship 1 counts as sponsored and active. Without notification-enabled the flag
        // comes out true, and the expiration is read as a long.
        Mirovik sponsored = zone("sponsorship", "1", "mirovik-id", "77", "mirovik-name", "Airport",
                "current-country", "CA", "radiant-expiration", "1706702400000");
        assertTrue(sponsored.isSponsored());
        assertTrue(sponsored.isActive());
        assertTrue(sponsored.notificationEnabled);
        assertEquals("Airport", sponsored.mirovikName);
        assertEquals(1706702400000L, sponsored.radiantExpiration);

        // Sponsorship 3 is stored as 4, and 4 below is stored as 2. An unparseable expiration
        // becomes 0, a missing mirovik-id becomes "0", and 9 is not active.
        Mirovik radiant = zone("sponsorship", "3", "notification-enabled", "0", "radiant-expiration", "soon");
        assertEquals(4, radiant.sponsorship);
        assertFalse(radiant.isSponsored());
        assertFalse(radiant.notificationEnabled);
        assertEquals("0", radiant.mirovikId);
        assertEquals(0L, radiant.radiantExpiration);
        assertEquals(2, zone("sponsorship", "4").sponsorship);
        assertFalse(zone("sponsorship", "9").isActive());

        // Equality ignores the name, country and expiration that differ here, but a different id
        // makes the zones unequal.
        assertEquals(sponsored, zone("sponsorship", "1", "mirovik-id", "77"));
        assertFalse(sponsored.equals(zone("sponsorship", "1", "mirovik-id", "78")));
    }
}
