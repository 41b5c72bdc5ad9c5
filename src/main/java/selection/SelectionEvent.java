package selection;

import app.download2.Issue;

/**
 * Posted on the event bus when a library item is selected or deselected in edit mode.
 */
public final class SelectionEvent {
    public final Issue id;
    public final boolean selected;

    public SelectionEvent(Issue id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }
}
