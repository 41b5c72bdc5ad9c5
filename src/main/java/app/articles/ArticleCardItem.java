package app.articles;

import app.feed2.FeedItem;

/**
 * An article card, one column wide.
 */
public final class ArticleCardItem extends ArticleHeaderItem {
    public ArticleCardItem(FeedItem item) {
        super(item);
        span = 1;
    }
}
