/*
 * Abstract article-screen model holding the layout settings, issue context and article, and
 * leaving progress hiding and state setting to subclasses.
 */
package app.articleview;

import app.issues.IssueContext;
import app.layout.LayoutSettings;
import app.state2.Article;

public abstract class ArticleViewModel {
    public LayoutSettings layoutSettings;
    public IssueContext issueContext;
    public Article article;

    public abstract void hideProgress();

    public abstract void setState(ArticleViewState state);
}
