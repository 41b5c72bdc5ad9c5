/*
 * States of the article screen; the only one defined here, Loaded, bundles the article's data with
 * the layout settings, issue context and article it was loaded for.
 */
package app.articleview;

import app.issues.IssueContext;
import app.layout.LayoutSettings;
import app.state2.Article;
import app.state2.ArticleData;

public interface ArticleViewState {

    final class Loaded implements ArticleViewState {
        public final ArticleData data;
        public final LayoutSettings layoutSettings;
        public final IssueContext issueContext;
        public final Article article;

        /**
         * Stores the four references exactly as given, with no null checks.
         */
        public Loaded(ArticleData data, LayoutSettings layoutSettings, IssueContext issueContext, Article article) {
            this.data = data;
            this.layoutSettings = layoutSettings;
            this.issueContext = issueContext;
            this.article = article;
        }
    }
}
