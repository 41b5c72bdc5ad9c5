package itemviews;

import app.download2.Issue;

/**
 * A view of one library item.
 */
public abstract class BaseItemView {
    public Issue item;
}
