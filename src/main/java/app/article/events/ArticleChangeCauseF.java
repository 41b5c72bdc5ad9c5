package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class ArticleChangeCauseF extends ArticleCommentListener {
    public static final ArticleChangeCauseF INSTANCE = new ArticleChangeCauseF();
}
