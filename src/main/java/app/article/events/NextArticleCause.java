package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class NextArticleCause extends ArticleCommentListener {
    public static final NextArticleCause INSTANCE = new NextArticleCause();
}
