/*
 * Checks that licenseMoshi parses a book licence JSON into License: nested encryption, links, user
 * and rights objects, a user field keyed by a full URL, and dates in the licence's own format.
 */
package app.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;

import java.util.Date;

import org.junit.Test;

public class MoshiProviderTest {

    /**
     * The user object's context value sits under a full URL key, which License exposes through
     * getContext.
     */
    private static final String LICENSE = "{\"id\": \"lic-1\","
            + "\"encryption\": {\"content_key\": {\"encrypted_value\": \"c2VjcmV0\"}, \"user_key\": {\"key_check\": \"a2V5\"}},"
            + "\"links\": [{\"rel\": \"publication\", \"href\": \"http://127.0.0.1:8089/b/1.epub\", \"type\": \"application/epub+zip\", \"length\": 1024}],"
            + "\"user\": {\"id\": \"u7\", \"https://www.pressreader.com/lcp/user/context\": \"ctx\"},"
            + "\"rights\": {\"print\": 10, \"start\": \"Wed Jan 31 12:00:00 UTC 2024\", \"end\": \"31.01.2025\"}}";

    @Test
    public void readsABookLicenseWithItsOwnDateFormat() throws Exception {
        JsonAdapter<License> adapter = MoshiProvider.licenseMoshi.adapter(License.class);
        License license = adapter.fromJson(LICENSE);

        assertEquals("lic-1", license.getId());
        assertEquals("c2VjcmV0", license.getEncryption().getContentKey().getEncryptedValue());
        assertEquals("a2V5", license.getEncryption().getUserKey().getKeyCheck());
        assertEquals("http://127.0.0.1:8089/b/1.epub", license.getLinks().get(0).getHref());
        assertEquals(Integer.valueOf(1024), license.getLinks().get(0).getLength());
        assertEquals("ctx", license.getUser().getContext());
        assertEquals(Integer.valueOf(10), license.getRights().getPrint());
        // The rights object has no copy entry, so it stays null.
        assertNull(license.getRights().getCopy());
        // The start string in Date.toString form parses to the same instant as the millisecond
        // value given here.
        assertEquals(new Date(1706702400000L), license.getRights().getStart());
        // The end value, written as day.month.year, comes out null rather than failing the whole
        // parse.
        assertNull(license.getRights().getEnd());

        // Removing id makes parsing throw JsonDataException, so the licence cannot be read without
        // an id.
        assertThrows(JsonDataException.class, () -> adapter.fromJson(LICENSE.replace("\"id\": \"lic-1\",", "")));
    }
}
