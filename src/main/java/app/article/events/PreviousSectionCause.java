package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class PreviousSectionCause extends ArticleCommentListener {
    public static final PreviousSectionCause INSTANCE = new PreviousSectionCause();
}
