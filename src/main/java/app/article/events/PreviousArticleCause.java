package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class PreviousArticleCause extends ArticleCommentListener {
    public static final PreviousArticleCause INSTANCE = new PreviousArticleCause();
}
