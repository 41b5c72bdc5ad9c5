package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class ArticleChangeCauseH extends ArticleCommentListener {
    public static final ArticleChangeCauseH INSTANCE = new ArticleChangeCauseH();
}
