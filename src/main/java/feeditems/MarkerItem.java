package feeditems;

import app.feed2.FeedItem;

/**
 * Feed entry with no content of its own: a row shown only by its view type, whose id is that type.
 */
final class MarkerItem implements FeedItem {
    private final int viewType;

    MarkerItem(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public long getItemId() {
        return viewType;
    }
}
