package app.loaders;

import java.util.List;
import java.util.concurrent.Callable;

import app.issue2.Article;
import app.issue2.IssueContents;

/**
 * Loads the articles of an issue from its own pages, without a request. Kind 5 (a collection
 * feed without a translation language) is the only kind built.
 */
public final class ArticleCallable implements Callable<List<Article>> {
    public final IssueContents source;
    public final int kind;

    public ArticleCallable(IssueContents source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final List<Article> call() {
        return source.getArticles();
    }
}
