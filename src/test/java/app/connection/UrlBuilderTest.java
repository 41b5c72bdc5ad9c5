/*
 * Checks how UrlBuilder appends issue parameters to a base URL as a query string: the order of the
 * keys, which values are left out, and how splitUrl separates the base from the query.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    private final UrlBuilder builder = new UrlBuilder();

    @Test
    public void imageUrlCarriesTheIssueParametersInOrder() {
        // The Date takes precedence over the date string 20990101, which never appears in the URL;
        // the Date is written as yyyyMMdd, so the last day of January 2024 becomes 20240131.
        UrlBuilder.Parameters parameters = new UrlBuilder.Parameters("1234", 3,
                new GregorianCalendar(2024, Calendar.JANUARY, 31).getTime(), "20990101", 7, "0", 200, 300, "t1");

        assertEquals("http://127.0.0.1:8089/img?cid=1234&v=7&date=20240131&page=3&width=200&height=300&ticket=t1",
                builder.buildUrl("http://127.0.0.1:8089/img", parameters));
    }

    @Test
    public void dateStringIsUsedOnlyWithoutADateAndEmptyBaseGivesNoUrl() {
        // With the Date null, the date string 20240131 is written as given, and null arguments add
        // no keys.
        UrlBuilder.Parameters parameters = new UrlBuilder.Parameters("1234", null, null, "20240131", null, "5", null, null, 0);

        assertEquals("http://h/p?cid=1234&ver=5&date=20240131", builder.buildUrl("http://h/p", parameters));
        // An empty base yields an empty string rather than a bare query, and splitUrl returns null
        // for a null base.
        assertEquals("", builder.buildUrl("", parameters));
        assertNull(builder.splitUrl(null, parameters));
    }

    @Test
    public void splitKeepsTheQuestionMarkOnTheQuery() {
        // The query part keeps its leading question mark, so joining first and second gives back
        // the full URL.
        Pair<String, String> split = builder.splitUrl("http://h/p", new UrlBuilder.Parameters("9", 1, null, null, null, null, null, null, 0));
        assertEquals("http://h/p", split.getFirst());
        assertEquals("?cid=9&page=1", split.getSecond());

        // Default Parameters add no keys, so the query part is empty rather than a lone question
        // mark.
        Pair<String, String> bare = builder.splitUrl("http://h/p", new UrlBuilder.Parameters());
        assertEquals("", bare.getSecond());
    }
}
