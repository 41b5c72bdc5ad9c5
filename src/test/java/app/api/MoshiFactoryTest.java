/*
 * Parses catalog documents with the shared Moshi instance and checks nested formats, pages, link
 * elements and areas, as well as the rejection of a missing or null title.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedDocument;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;

import org.junit.Test;

public class MoshiFactoryTest {

    @Test
    public void readsACatalogDocumentWithItsPagesAndLinkAreas() throws Exception {
        // Uses the shared, preconfigured Moshi instance, so the adapter follows whatever settings
        // that factory applies.
        JsonAdapter<Document> adapter = MoshiFactory.moshi.adapter(Document.class);
        // The "extra" key matches no field; the parse still succeeds, so unknown keys are ignored.
        Document document = adapter.fromJson("{\"id\": 42, \"title\": \"Annual report\", \"language\": \"en\","
                + "\"thumbnail\": {\"width\": 120, \"height\": 160, \"imageId\": \"th42\"},"
                + "\"formats\": [{\"contentType\": \"application/pdf\", \"contentId\": \"c42\", \"contentLength\": 2048,"
                + "\"pages\": [{\"pageNumber\": 1, \"width\": 800, \"height\": 1200, \"imageId\": \"p1\","
                + "\"elements\": [{\"url\": \"http://127.0.0.1:8089/x\", \"type\": \"link\","
                + "\"areas\": [{\"x\": 0.1, \"y\": 0.2, \"width\": 0.3, \"height\": 0.05}]}]}]}], \"extra\": true}");

        assertEquals(42, document.getId());
        // The featured document's cid is the numeric id as text: 42 gives "42".
        assertEquals("42", new FeaturedDocument(document).getCid());
        assertEquals("Annual report", document.getTitle());
        // No reading direction in the JSON leaves the field null, so it is optional.
        assertNull(document.getReadingDirection());
        assertEquals("th42", document.getThumbnail().getImageId());
        Document.Format format = document.getFormats().get(0);
        // The content length is a boxed Integer, so it can be absent.
        assertEquals(Integer.valueOf(2048), format.getContentLength());
        Document.Format.Page page = format.getPages().get(0);
        assertEquals(1200, page.getHeight());
        Document.Format.Element link = page.getElements().get(0);
        assertEquals("http://127.0.0.1:8089/x", link.getUrl());
        // Area coordinates come through as doubles; 0.05 is compared with zero tolerance.
        assertEquals(0.05, link.getAreas().get(0).getHeight(), 0);

        // An explicit null title fails the parse.
        assertThrows(JsonDataException.class, () -> adapter.fromJson("{\"id\": 1, \"title\": null}"));
        // A missing title fails too, so the title is required and must not be null.
        assertThrows(JsonDataException.class, () -> adapter.fromJson("{\"id\": 1}"));
    }
}
