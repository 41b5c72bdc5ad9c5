/*
 * Feed list entry of view type 1002 that carries a MyLibraryViewModel. It has no key, and its id
 * comes from Object.hashCode, so each instance is distinct to the list.
 */
package app.listitems;

import app.feed2.FeedItem;

import mylibrary.MyLibraryViewModel;

public final class HubListItem implements FeedItem {
    public final MyLibraryViewModel source;

    public HubListItem(MyLibraryViewModel myLibraryViewModel) {
        this.source = myLibraryViewModel;
    }

    @Override
    public final int getViewType() {
        return 1002;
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
