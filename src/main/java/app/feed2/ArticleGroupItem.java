/*
 * Bundles article items into one feed row. The caller supplies the view type, and the key and id
 * come from the first article.
 */
package app.feed2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ArticleGroupItem implements FeedItem
{
    public final List<ArticleItem> articles;

    public final int viewType;

    @Override
    public final long getItemId()
    {
        // With an empty list, CollectionsKt.first throws NoSuchElementException, here and in
        // getKey.
        return (long)CollectionsKt.first(articles).article.getDisplayName().hashCode();
    }

    @Override
    public final int getViewType()
    {
        return viewType;
    }

    @Override
    public final String getKey()
    {
        return CollectionsKt.first(articles).getKey();
    }

    public ArticleGroupItem(int i, List<ArticleItem> list) {
        viewType = i;
        articles = list;
    }
}
