package app.pending;

import java.util.Set;

import app.discussion.IssueClip;
import app.issue2.Article;
import app.talverex.ArticleMenuPopup;

/**
 * Retries an article menu action once the user has signed in. Kind 1 saves the article again; the
 * retry opens no sign-in screen of its own (FALSE), so missing access only queues it once more.
 */
public final class PendingActionRunnable implements Runnable {
    public final ArticleMenuPopup popup;
    public final Article article;
    public final Set<Integer> pendingActions;
    public final IssueClip listener;
    public final int kind;

    public PendingActionRunnable(ArticleMenuPopup popup, Article article, Set<Integer> pendingActions, IssueClip listener, int kind) {
        this.popup = popup;
        this.article = article;
        this.pendingActions = pendingActions;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                popup.downloadArticle(article, pendingActions, listener, Boolean.FALSE);
                return;
            default:
                throw new IllegalStateException("no pending action of kind " + kind);
        }
    }
}
