package feeditems;

import app.articles.ArticleHeaderItem;

/**
 * Last row when pages are not fetched on scrolling: its show-more button loads the next page
 * (view type -4, listview_loading_manual).
 */
public final class EndOfListItem extends ArticleHeaderItem {
    public EndOfListItem() {
        super(new MarkerItem(-4));
    }
}
