package app.event;

import runtime.Intrinsics;

/**
 * Holder for a non-null article id.
 */
public final class ArticleIdHolder
{
    public final String articleId;
    
    public ArticleIdHolder(final String articleId) {
        Intrinsics.checkNotNullParameter(articleId, "articleId");
        this.articleId = articleId;
    }
}
