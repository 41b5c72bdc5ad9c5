/*
 * Comparator that orders Issue objects by their issue date.
 */
package mylibrary;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import app.download2.Issue;

public final class IssueDateComparator<T> implements Comparator<Issue> {
    // Newest issue first.
    @Override
    public final int compare(Issue a, Issue b) {
        // With the arguments swapped, compareValues counts a null date as smallest, so undated
        // issues sort last.
        return ComparisonsKt.compareValues(b.getIssueDate(), a.getIssueDate());
    }
}
