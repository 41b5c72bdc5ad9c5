/*
 * Checks ExpiringCache's expiry by absolute time in milliseconds, with 0 meaning no expiry.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExpiringCacheTest {

    @Test
    public void expiredEntriesAreDroppedAndZeroNeverExpires() {
        ExpiringCache<String> cache = new ExpiringCache<>();
        cache.put("old", System.currentTimeMillis() - 1000L, "a");
        cache.put("forever", 0L, "b");
        cache.put("later", System.currentTimeMillis() + 60000L, "c");

        // By the time the past entry reads as null it is gone from the backing map, which leaves
        // two entries.
        assertNull(cache.get("old"));
        assertEquals(2, cache.cache.size());
        assertEquals("b", cache.get("forever"));
        assertEquals("c", cache.get("later"));
        assertNull(cache.get("missing"));
    }
}
