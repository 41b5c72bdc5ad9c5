package events;

import app.download2.Issue;

/**
 * Posted when a library item changes.
 */
public final class ItemChangeEvent {
    public final Issue item;

    public ItemChangeEvent(Issue item) {
        this.item = item;
    }
}
