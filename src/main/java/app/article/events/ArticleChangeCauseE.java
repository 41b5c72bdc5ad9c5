package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class ArticleChangeCauseE extends ArticleCommentListener {
    public static final ArticleChangeCauseE INSTANCE = new ArticleChangeCauseE();
}
