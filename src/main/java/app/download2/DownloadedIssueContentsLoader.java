/*
 * Loads and caches a downloaded issue's article contents, reloading only when none are cached or
 * forceReload is set; fileSize then becomes the page count, or 0 when loading returns null.
 */
package app.download2;

import app.issue2.IssueContents;

import java.util.concurrent.Callable;

public final class DownloadedIssueContentsLoader implements Callable {
    public final DownloadedIssueItem item;
    public final boolean forceReload;

    @Override
    public Object call() {
        if (item.articles == null || forceReload) {
            item.articles = IssueContents.load(item);
            item.fileSize = item.articles != null ? item.articles.getPages(false).size() : 0;
        }
        return item.articles;
    }

    public DownloadedIssueContentsLoader(final DownloadedIssueItem item, final boolean forceReload) {
        this.item = item;
        this.forceReload = forceReload;
    }
}
