package homefeed;

import java.util.HashMap;

/**
 * A one-entry map, "comment" to "LatestByAll", which HomeFeed returns as its query parameters.
 */
public final class LatestByAllHeaders extends HashMap<String, String> {

    public LatestByAllHeaders() {
        put("comment", "LatestByAll");
    }
}
