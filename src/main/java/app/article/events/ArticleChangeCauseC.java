package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class ArticleChangeCauseC extends ArticleCommentListener {
    public static final ArticleChangeCauseC INSTANCE = new ArticleChangeCauseC();
}
