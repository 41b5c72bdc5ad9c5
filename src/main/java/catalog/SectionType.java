package catalog;

import java.util.HashMap;
import java.util.Map;

/**
 * Title redirects of the catalog: a cid shown under another title's cid (NewspaperQueries takes
 * the other title when its latest issue is newer).
 */
public final class SectionType {
    public final Map<String, String> cidRedirects = new HashMap<>();
}
