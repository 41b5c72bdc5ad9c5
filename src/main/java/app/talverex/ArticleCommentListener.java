/*
 * A no-op callback base class, so subclasses override only the article-load, fragment-change or
 * comment-action events they need.
 */
package app.talverex;

import app.issue2.Article;
import app.discussion.Comment;

public abstract class ArticleCommentListener {
    public void onArticleLoaded(Article article, boolean isHeader, boolean isTextSelectionEnabled) {
    }

    public void onFragmentsChanged() {
    }

    public void onCommentAction(Article article, Comment comment) {
    }


}
