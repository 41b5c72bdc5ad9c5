/*
 * Carries one article id string, rejected if null and fixed after construction.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleIdHolder
{
    public final String articleId;
    
    public ArticleIdHolder(final String articleId) {
        Intrinsics.checkNotNullParameter(articleId, "articleId");
        this.articleId = articleId;
    }
}
