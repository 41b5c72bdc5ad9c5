package app.articles;

import app.feed2.FeedItem;

/**
 * A compact article line, one column wide.
 */
public final class ArticleCompactItem extends ArticleHeaderItem {
    public ArticleCompactItem(FeedItem item) {
        super(item);
        span = 1;
    }
}
