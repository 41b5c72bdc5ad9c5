/*
 * Shares one mutable regex Pattern through a static field, null until assigned.
 */
package entries;

import java.util.regex.Pattern;

public final class EntryPatterns {
    public static Pattern pattern;
}
