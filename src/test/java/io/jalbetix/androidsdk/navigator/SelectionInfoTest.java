/*
 * Reads a reader selection event with Moshi into SelectionInfo. It first parses the JSON into a
 * plain value tree and then converts that tree with fromJsonValue. It checks the content,
 * rectangles, locators and highlights, and that leaving out "highlights" fails with a
 * JsonDataException that names that field.
 */
package io.jalbetix.androidsdk.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.jalbetix.androidsdk.publication.Locator;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SelectionInfoTest {

    @Test
    public void readerSelectionEventIsReadWithItsRectanglesAndLocators() throws Exception {
        Moshi moshi = new Moshi.Builder().build();
        // Moshi's Object adapter keeps all JSON numbers as doubles. The checks below therefore
        // also show that these numbers become the Rect values, the float progression and the
        // Integer resourceSize 2048.
        Object event = moshi.adapter(Object.class).fromJson("{\"content\":\"budget vote\","
                + "\"rects\":[{\"x\":10,\"y\":20.5,\"width\":100,\"height\":12}],"
                + "\"start\":{\"href\":\"ch1.xhtml\",\"locations\":{\"progression\":0.25,\"partialCfi\":\"/4/2\"},\"text\":{\"highlight\":\"budget\"}},"
                + "\"end\":{\"href\":\"ch1.xhtml\",\"resourceSize\":2048},"
                + "\"highlights\":[\"h1\"]}");
        JsonAdapter<SelectionInfo> adapter = moshi.adapter(SelectionInfo.class);

        SelectionInfo selection = adapter.fromJsonValue(event);

        assertEquals("budget vote", selection.getContent());
        assertEquals(Collections.singletonList(new Rect(10, 20.5, 100, 12)), selection.getRects());
        Locator start = selection.getStart();
        assertEquals("ch1.xhtml", start.getHref());
        assertEquals(0.25f, start.getLocations().getProgression(), 0f);
        assertEquals("/4/2", start.getLocations().getPartialCfi());
        assertEquals("budget", start.getText().getHighlight());
        // The start locator has no resourceSize, so it reads null, while the end locator carries
        // 2048.
        assertNull(start.getResourceSize());
        assertEquals(Integer.valueOf(2048), selection.getEnd().getResourceSize());
        assertEquals(Arrays.asList("h1"), selection.getHighlights());

        // This event leaves out only "highlights", so a failure that names it shows the field is
        // required. An absent resourceSize, by contrast, is accepted.
        try {
            adapter.fromJson("{\"content\":\"x\",\"rects\":[],\"start\":{\"href\":\"a\"},\"end\":{\"href\":\"a\"}}");
            fail();
        } catch (JsonDataException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("highlights"));
        }
    }
}
