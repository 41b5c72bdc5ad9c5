package app.loaders;

import java.util.List;
import java.util.concurrent.Callable;

import app.issue2.Article;
import app.issue2.Issue2;

/**
 * Loads the articles of an issue from its own pages, without a request. Kind 5 (a collection
 * feed without a translation language) is the only kind built.
 */
public final class ArticleCallable implements Callable<List<Article>> {
    public final Issue2 source;
    public final int kind;

    public ArticleCallable(Issue2 source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final List<Article> call() {
        return source.getArticles();
    }
}
