/*
 * Checks that MultiTaskCallable, given a parsed issue-dates answer and 1, returns one Newspaper
 * per cid entry that has a date, filled from that entry's attributes.
 */
package app.connection;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog.Newspaper;
import app.xml.XmlNode;

/** The issue dates' answer is read into the fields that CatalogUpdater.saveIssueDates stores. */
@RunWith(RobolectricTestRunner.class)
public class IssueDatesParserTest {
    @Test
    public void anEntryFillsTheStoredFieldsAndOneWithoutADateIsSkipped() throws Exception {
        XmlNode answer = new XmlNode();
        answer.parseString("<response><cids><cid cid=\"RD01\" date=\"2026-12-15\" activated=\"2026-12-15 06:30:00\""
                + " layout-version=\"3\" sound-disabled=\"1\" issue-version=\"2\" width=\"400\" height=\"600\"/>"
                + "<cid cid=\"rm02\"/></cids></response>");
        // The answer is parsed into an XmlNode first, and call returns the changed newspapers as a
        // list.
        List<?> changed = (List<?>) new MultiTaskCallable(answer, 1).call();

        assertEquals(1, changed.size());
        Newspaper newspaper = (Newspaper) changed.get(0);
        // The cid is stored lower-cased and activated is read in the yyyy-MM-dd HH:mm:ss pattern.
        // sound-disabled becomes radioDisabled, and width and height become the preview size.
        assertEquals("rd01", newspaper.cid);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2026-12-15 06:30:00"), newspaper.activationDate);
        assertEquals(3, newspaper.layoutVersion);
        assertEquals(1, newspaper.radioDisabled);
        assertEquals(400, newspaper.previewWidth);
        assertEquals(600, newspaper.previewHeight);
    }
}
