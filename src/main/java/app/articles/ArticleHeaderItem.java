package app.articles;

import app.feed2.FeedItem;

/**
 * A feed item as a list row: how many of the two columns it spans, and the template it is laid
 * out with. Plain items span the full width.
 */
public class ArticleHeaderItem {
    public final FeedItem item;
    public int span = 2;
    public int template;

    public ArticleHeaderItem(FeedItem item) {
        this.item = item;
    }

    public final void setSpan(int span) {
        this.span = span;
    }

    public final int getSpanSize() {
        return span;
    }

    public final void setSpanSize(int span) {
        this.span = span;
    }

    public final int getViewType() {
        return item.getViewType();
    }

    public final long getId() {
        return item.getItemId();
    }
}
