/*
 * Checks that ImageInfo reads the same fields from server JSON with capitalised keys and from feed
 * JSON with lower-case keys.
 */
package app.issue2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;

import org.junit.Test;

public class ImageInfoTest {

    @Test
    public void readsTheServersImageFieldsUnderEitherSpelling() {
        ImageInfo server = new ImageInfo(JsonParser.parseString(
                "{\"Width\": 640, \"Height\": 480, \"Url\": \"http://127.0.0.1:8089/i/1.jpg\", \"ThumbnailUrl\": null}")
                .getAsJsonObject());
        assertEquals(640, server.width);
        assertEquals(480, server.height);
        assertEquals("http://127.0.0.1:8089/i/1.jpg", server.url);
        // A JSON null thumbnail gives a null field.
        assertNull(server.thumbnailUrl);

        ImageInfo feed = new ImageInfo(JsonParser.parseString(
                "{\"width\": \"320\", \"url\": \"u\", \"thumbnail\": \"t\"}").getAsJsonObject());
        // A width given as the string "320" is parsed to a number, a missing height falls back to
        // -1, and "thumbnail" stands in for ThumbnailUrl.
        assertEquals(320, feed.width);
        assertEquals(-1, feed.height);
        assertEquals("t", feed.thumbnailUrl);
    }
}
