package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class ReloadCause extends ArticleCommentListener {
    public static final ReloadCause INSTANCE = new ReloadCause();
}
