package feeditems;

import app.articles.ArticleHeaderItem;

/**
 * Loading row at the end of the list while the next page is fetched (view type -2,
 * listview_loading).
 */
public class LoadingItem extends ArticleHeaderItem {
    public LoadingItem() {
        this(-2);
    }

    LoadingItem(int viewType) {
        super(new MarkerItem(viewType));
    }
}
