/*
 * Orders issues newest first: timestamps are compared with the arguments swapped. Both arguments
 * must be Issue instances.
 */
package app.library;

import app.download2.Issue;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class DescendingComparator<T> implements Comparator {
    public DescendingComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Issue) second).timestamp, ((Issue) first).timestamp);
    }
}
