/*
 * Checks that ThumbnailImage.createWithThumbnail fetches from the base URL plus the id but is
 * cached under a key of its own.
 */
package app.imageloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bumptech.glide.load.model.GlideUrl;

import org.junit.Test;

public class ThumbnailImageTest {

    @Test
    public void thumbnailIsFetchedFromItsUrlButCachedApartFromTheFullImage() {
        GlideUrl thumbnail = ThumbnailImage.createWithThumbnail("http://127.0.0.1:8089/img?id=", "p1");
        GlideUrl full = new GlideUrl("http://127.0.0.1:8089/img?id=p1");

        assertEquals("http://127.0.0.1:8089/img?id=p1", thumbnail.toStringUrl());
        // The key is the id with "thumbnail" in front, so it differs from the full image's key for
        // the same URL.
        assertEquals("thumbnailp1", thumbnail.getCacheKey());
        assertNotEquals(full.getCacheKey(), thumbnail.getCacheKey());
        assertNotEquals(thumbnail, full);
        // Equality follows the id: two thumbnails of p1 are equal, while p1 and p2 are not.
        assertEquals(thumbnail, ThumbnailImage.createWithThumbnail("http://127.0.0.1:8089/img?id=", "p1"));
        assertNotEquals(thumbnail, ThumbnailImage.createWithThumbnail("http://127.0.0.1:8089/img?id=", "p2"));
    }
}
