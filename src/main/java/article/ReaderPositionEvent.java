package article;

import app.base.Event;

/**
 * Event sent when the reader settles on a different page in the article pager.
 */
public sealed interface ReaderPositionEvent extends Event {
    /**
     * @param newPosition position of the newly selected article page
     */
    record OnPositionUpdate(int newPosition) implements ReaderPositionEvent {
        @Override
        public String toString() {
            return "OnPositionUpdate(newPosition=" + newPosition + ')';
        }
    }
}
