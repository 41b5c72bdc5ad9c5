package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class ArticleChangeCauseG extends ArticleCommentListener {
    public static final ArticleChangeCauseG INSTANCE = new ArticleChangeCauseG();
}
