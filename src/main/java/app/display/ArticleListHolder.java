package app.display;

/**
 * A holder of one value that is filled later (HotspotManager's Wi-Fi access point filter, an
 * app.filter.ArticleListData once known); kind is the holder's case number.
 */
public final class ArticleListHolder {
    public final int kind;
    public volatile Object data;

    public ArticleListHolder(int kind) {
        this.kind = kind;
    }
}
