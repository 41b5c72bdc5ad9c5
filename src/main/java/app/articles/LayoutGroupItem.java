package app.articles;

import app.feed2.FeedItem;

/**
 * A group of articles laid out together by a listing rule, across the full width.
 */
public final class LayoutGroupItem extends ArticleHeaderItem {
    public LayoutGroupItem(FeedItem item) {
        super(item);
    }
}
