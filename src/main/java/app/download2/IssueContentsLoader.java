/*
 * Refreshes the issue's category on every call, then loads its article contents only when none are
 * cached or forceReload is set, setting fileSize to the page count, or 0 when loading returns
 * null.
 */
package app.download2;

import app.issue2.IssueContents;

import java.util.concurrent.Callable;

public final class IssueContentsLoader implements Callable {
    public final Issue item;
    public final boolean forceReload;

    @Override
    public Object call() {
        item.updateCategory();
        if (item.articles == null || forceReload) {
            item.articles = IssueContents.load(item);
            item.fileSize = item.articles != null ? item.articles.getPages(false).size() : 0;
        }
        return item.articles;
    }

    public IssueContentsLoader(final Issue item, final boolean forceReload) {
        this.item = item;
        this.forceReload = forceReload;
    }
}
