package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class ArticleChangeCauseD extends ArticleCommentListener {
    public static final ArticleChangeCauseD INSTANCE = new ArticleChangeCauseD();
}
