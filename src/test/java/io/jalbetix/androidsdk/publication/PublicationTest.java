/*
 * Reads a book manifest into Publication with a Moshi adapter that has LocalizedStringAdapter
 * registered. It checks the localized title, subtitle, type, link rels, reading order, nested toc
 * and the "fp:tocPositionList" positions. It also checks that a manifest with no "toc" fails with
 * a JsonDataException that names it.
 */
package io.jalbetix.androidsdk.publication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.util.Arrays;

import org.junit.Test;

public class PublicationTest {

    @Test
    public void bookManifestIsReadWithItsLocalizedTitleReadingOrderAndPositions() throws Exception {
        // LocalizedStringAdapter is added to the builder, and it lets the title and subtitle
        // objects be read as the Localized and NonLocalized values checked below.
        JsonAdapter<Publication> adapter = new Moshi.Builder().add(new LocalizedStringAdapter()).build()
                .adapter(Publication.class);

        Publication book = adapter.fromJson("{\"metadata\":{\"title\":{\"en\":\"The Sea\",\"fr\":\"La Mer\"},"
                + "\"subtitle\":{\"\":\"A novel\",\"en\":\"ignored\"},\"@type\":\"http://schema.org/Book\",\"language\":[\"en\"]},"
                + "\"links\":[{\"href\":\"manifest.json\",\"rel\":[\"self\"]}],"
                + "\"readingOrder\":[{\"href\":\"ch1.xhtml\",\"type\":\"application/xhtml+xml\"},{\"href\":\"ch2.xhtml\"}],"
                + "\"toc\":[{\"href\":\"ch1.xhtml\",\"title\":\"One\",\"children\":[{\"href\":\"ch1.xhtml#s1\"}]}],"
                + "\"fp:tocPositionList\":[{\"href\":\"ch1.xhtml\",\"locations\":{\"progression\":0.5}}]}");

        // The title with two languages reads as Localized, and each language can be looked up in
        // its entries map.
        Localized title = (Localized) book.getMetadata().getTitle();
        assertEquals("La Mer", title.getEntries().get("fr"));
        // The subtitle object is expected to read as NonLocalized("A novel"), with its "en" entry
        // dropped.
        assertEquals(new NonLocalized("A novel"), book.getMetadata().getSubtitle());
        assertEquals("http://schema.org/Book", book.getMetadata().getType());
        assertEquals(Arrays.asList("self"), book.getLinks().get(0).getRel());
        assertEquals("ch2.xhtml", book.getReadingOrder().get(1).getHref());
        assertEquals("ch1.xhtml#s1", book.getToc().get(0).getChildren().get(0).getHref());
        // The "fp:tocPositionList" key fills tocPositionList, and pageList, absent from the JSON,
        // reads null.
        assertEquals(0.5f, book.getTocPositionList().get(0).getLocations().getProgression(), 0f);
        assertNull(book.getPageList());

        // Metadata, links and readingOrder are given but toc is not, so the error names "toc" as a
        // required field.
        try {
            adapter.fromJson("{\"metadata\":{\"title\":{\"en\":\"x\"}},\"links\":[],\"readingOrder\":[]}");
            fail();
        } catch (JsonDataException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("toc"));
        }
    }
}
