package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class NextSectionCause extends ArticleCommentListener {
    public static final NextSectionCause INSTANCE = new NextSectionCause();
}
