/*
 * Holds an Article checked non-null at construction; the field stays reassignable and later writes
 * are unchecked.
 */
package app.event;

import app.issue2.Article;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleHolder
{
    public Article article;
    
    public ArticleHolder(final Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        this.article = article;
    }
}
