package readingmap;

import app.analytics3.ReadEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading map of one issue's page view session: the entries the render view holds, recorded
 * as one timed event.
 */
public final class ReadingMapData extends ReadEvent {
    public final String issueId;
    public final List<Entry> entries = new ArrayList<>();

    public ReadingMapData(String issueId) {
        this.issueId = issueId;
    }

    /** One entry of the render view's reading map. */
    public static final class Entry {
    }
}
