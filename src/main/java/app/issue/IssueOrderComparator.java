/*
 * Orders issues through a chain of tie-breaks: last-updated times, then publish timestamps, then
 * orderKey, then issue dates. Each step runs only when the one before gives 0, and item2's value
 * is always passed first.
 */
package app.issue;

import java.util.Comparator;
import java.util.Date;
import app.download2.Issue;

public final class IssueOrderComparator implements Comparator<Issue> {
    public final long orderKey(Issue item) {
        // A positive lastAccessed is used as the key; zero or negative falls back to the publish
        // timestamp.
        return item.lastAccessed > 0 ? item.lastAccessed : item.getPublishTimestamp();
    }

    @Override
    public final int compare(Issue item1, Issue item2) {
        jp.i_2.f(item1, "item1");
        jp.i_2.f(item2, "item2");
        long update1 = item1.lastUpdated;
        long update2 = item2.lastUpdated;
        int result = jp.i_2.i(update2, update1);
        // Publish timestamps are compared only when at least one last-updated time is nonzero.
        if (result == 0 && (update1 != 0 || update2 != 0)) {
            result = jp.i_2.i(item2.getPublishTimestamp(), item1.getPublishTimestamp());
        }
        if (result == 0) {
            Date date1 = item1.getIssueDate();
            Date date2 = item2.getIssueDate();
            result = jp.i_2.i(orderKey(item2), orderKey(item1));
            // A null date on either side leaves 0; otherwise Date.compareTo(date2, date1) puts the
            // later date first.
            if (result == 0 && (date2 == null || date1 == null || (result = date2.compareTo(date1)) == 0)) {
                result = 0;
            }
        }
        return result;
    }
}
