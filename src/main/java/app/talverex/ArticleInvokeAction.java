package app.talverex;

import app.issue2.Article;
import events.AppEventBus;
import functions.Invokable;
import app.event.ArticleHolder;

/**
 * Posts the article on the app event bus when invoked; it always returns null.
 */
public final class ArticleInvokeAction implements Invokable {

    public final Article article;

    public ArticleInvokeAction(Article article) {
        this.article = article;
    }

    @Override
    public final Object invoke() {
        AppEventBus.INSTANCE.post(new ArticleHolder(article));
        return null;
    }

}
