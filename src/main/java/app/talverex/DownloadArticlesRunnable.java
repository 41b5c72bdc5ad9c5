/*
 * Rx Action that copies the popup's current collection list onto the article as its read ids, then
 * reruns the popup's save flow for it. It passes FALSE, so a failed access check only queues a
 * retry and does not open authorization.
 */
package app.talverex;

import app.discussion.IssueClip;
import app.issue2.Article;

import java.util.Set;
import io.reactivex.functions.Action;

public final class DownloadArticlesRunnable implements Action {
    public final ArticleMenuPopup popup;
    public final Article tab;
    public final Set ints;
    public final IssueClip info;

    public DownloadArticlesRunnable(ArticleMenuPopup articleMenuPopup, Article article, Set set, IssueClip issueClip) {
        this.popup = articleMenuPopup;
        this.tab = article;
        this.ints = set;
        this.info = issueClip;
    }

    @Override
    public final void run() {
        this.tab.setReadIds(this.popup.articles);
        this.popup.downloadArticle(this.tab, this.ints, this.info, Boolean.FALSE);
    }
}
