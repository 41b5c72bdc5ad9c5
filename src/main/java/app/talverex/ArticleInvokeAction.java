/*
 * A Kotlin no-argument function that, when invoked, posts the captured article wrapped in an
 * ArticleHolder to the global event bus.
 */
package app.talverex;

import app.issue2.Article;
import bus.EventBus;
import kotlin.jvm.functions.Function0;
import app.event.ArticleHolder;

public final class ArticleInvokeAction implements Function0 {

    public final Article article;

    public ArticleInvokeAction(Article article) {
        this.article = article;
    }

    @Override
    public final Object invoke() {
        EventBus.INSTANCE.post(new ArticleHolder(article));
        return null;
    }

}
