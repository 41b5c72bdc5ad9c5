package feeditems;

import app.articles.ArticleHeaderItem;
import app.feed2.PublicationItem;

/**
 * A bookmarked publication as a half-width row, like ArticleRowItem for articles.
 */
public final class PublicationRowItem extends ArticleHeaderItem {
    public PublicationRowItem(PublicationItem item) {
        super(item);
        span = 1;
    }
}
