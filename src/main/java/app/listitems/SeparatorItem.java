/*
 * Feed list entry with fixed view type 1004, no key, and an id taken from the instance's identity
 * hashCode.
 */
package app.listitems;

import app.feed2.FeedItem;

public final class SeparatorItem implements FeedItem {
    @Override
    public final int getViewType() {
        return 1004;
    }

    @Override
    public final long getItemId() {
        return (long) hashCode();
    }

    @Override
    public final String getKey() {
        return null;
    }
}
