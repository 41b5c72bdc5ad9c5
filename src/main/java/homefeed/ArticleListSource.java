/*
 * Serves a feed from lists handed in at construction instead of from the network. load emits the
 * current items once, and onArticleLoaded swaps in a newer copy of an article wherever its display
 * name matches. hasMore stays true and reset does nothing, so the two lists are the only state.
 */
package homefeed;

import kotlin.collections.CollectionsKt;

import app.feed2.ArticleItem;
import app.feed2.FeedItem;

import app.issue2.Article;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

public final class ArticleListSource extends FeedProvider {

    public ArticleListSource(List<? extends Article> list, List<? extends FeedItem> list2) {
        super(null);
        // An article load replaces these lists rather than changing them in place, so the lists
        // the caller passed in keep their old entries.
        this.articles = (List<Article>) list;
        this.items = (List<FeedItem>) list2;
    }

    @Override
    public final void onArticleLoaded(Article article) {
        Iterable loadedArticles = this.articles;
        ArrayList<Article> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(loadedArticles, 10));
        for (Article article2 : (Iterable<Article>) loadedArticles) {
            // For example, articles A, B, C and a loaded article with B's display name give A, the
            // new B, C.
            if (Intrinsics.areEqual(article2.getDisplayName(), article.getDisplayName())) {
                article2 = article;
            }
            arrayList.add(article2);
        }
        this.articles = arrayList;
        List<FeedItem> list2 = this.items;
        // Only ArticleItem entries survive when items is rebuilt, so feed items of any other type
        // drop out after the first loaded article.
        List articleItems = CollectionsKt.filterIsInstance(list2, ArticleItem.class);
        ArrayList<FeedItem> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articleItems, 10));
        for (ArticleItem articleItem : (List<ArticleItem>) articleItems) {
            if (Intrinsics.areEqual(articleItem.article.getDisplayName(), article.getDisplayName())) {
                articleItem = new ArticleItem(article);
            }
            arrayList2.add(articleItem);
        }
        this.items = arrayList2;
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        return Observable.just(this.items);
    }

    @Override
    public final String getFeedName() {
        return "";
    }

    @Override
    public final boolean hasMore() {
        return true;
    }

    @Override
    public final void reset() {
    }
}
