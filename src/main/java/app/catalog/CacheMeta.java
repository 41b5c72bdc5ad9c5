/*
 * Holds mutable cache metadata: an update time, labels, a page count and a title.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;

public final class CacheMeta {
    public long lastUpdated;

    public List<String> labels;
    public int pageCount;
    public String title;

    public CacheMeta() {
        // The labels list starts empty rather than null, so callers can add to it at once.
        labels = new ArrayList<>();
    }
}
