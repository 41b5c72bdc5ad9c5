package app.articles;

import app.feed2.FeedItem;

/**
 * An article row; two half-width rows can share a line.
 */
public final class ArticleRowItem extends ArticleHeaderItem {
    public ArticleRowItem(FeedItem item) {
        super(item);
        span = 1;
    }
}
