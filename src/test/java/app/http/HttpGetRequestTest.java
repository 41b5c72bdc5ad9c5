/*
 * Checks how HttpGetRequest.buildUrl appends a parameter map to a base URL, whether or not the URL
 * already has a query.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HttpGetRequestTest {

    @Test
    public void queryPairsAreJoinedOntoTheBaseUrlWhateverItsQuery() {
        // LinkedHashMap keeps a before b, which is the order the expected strings use.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        // A null value is still written, with nothing after the equals sign: "b=".
        params.put("b", null);
        HttpGetRequest request = new HttpGetRequest("https://127.0.0.1/x", params);

        assertEquals("https://127.0.0.1/x?a=1&b=", request.buildUrl(request.url, params));
        // A base that already has a query gets "&" rather than "?", and a base ending in "&" gets
        // no second "&".
        assertEquals("https://127.0.0.1/x?c=3&a=1&b=", request.buildUrl("https://127.0.0.1/x?c=3", params));
        assertEquals("https://127.0.0.1/x?c=3&a=1&b=", request.buildUrl("https://127.0.0.1/x?c=3&", params));
        assertEquals("https://127.0.0.1/x", request.buildUrl("https://127.0.0.1/x", Collections.emptyMap()));
    }
}
