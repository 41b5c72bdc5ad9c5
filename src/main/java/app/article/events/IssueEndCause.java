package app.article.events;

import app.talverex.ArticleCommentListener;

/**
 * Stateless singleton cause; compare by identity through INSTANCE.
 */
public final class IssueEndCause extends ArticleCommentListener {
    public static final IssueEndCause INSTANCE = new IssueEndCause();
}
