/*
 * Feed list entry with fixed view type 1003 and no key; its item id comes from the identity-based
 * hashCode, so each instance gets its own id.
 */
package app.listitems;

import app.feed2.FeedItem;

public final class FooterItem implements FeedItem {
    @Override
    public final int getViewType() {
        return 1003;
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
