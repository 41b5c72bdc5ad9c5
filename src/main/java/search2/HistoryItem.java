/*
 * Carries one past search text, as read from the history table by SearchHistoryLoader.
 */
package search2;

public final class HistoryItem {
    public String text;

    public HistoryItem() {
    }

    public HistoryItem(String text) {
        this.text = text;
    }
}
