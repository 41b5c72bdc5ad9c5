/*
 * Fills an eight-slot grid from an article group. Each slot view, article1 to article8, is found
 * by id and bound only when the inflated layout contains it. Every slot uses bindArticleDefault
 * with the article at the same index, 0 to 7, and that article's own style, so no slot gets a
 * fixed value. Because an article is read only when its view exists, a layout with six slots binds
 * just indexes 0 to 5 and needs only six articles, while the full layout needs all eight.
 */
package articles.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.view.ArticleViewHelper;
import app.article.view.ArticleViewHolder3;
import app.talverex.ReadingSource;
import callbacks.ArticleCallbacks;
import app.feed2.ArticleGroupItem;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;
import app.util.ServiceLoaderUtils;
import articles.events.HomeFeedListener;

public final class ArticlesGrid8Holder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    public static final class Factory {
    }

    public ArticlesGrid8Holder(View itemView) {
        super(itemView);
    }

    /**
     * The holder stores nothing of its own, so recycling leaves nothing to release.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void bindArticles(@NonNull Service service, @NonNull FeedItem feedItem, @NonNull HomeFeedListener listener, @NonNull ArticleCallbacks articleCallbacks, @NonNull ImagePicker articlePreviewLayoutManager, @NonNull ReadingSource mode) {
        // The cast must succeed before any slot is bound; a feed item of another type throws a
        // ClassCastException here.
        final ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        ServiceLoaderUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleView1 = itemView.findViewById(R.id.article1);
        if (articleView1 != null) {
            // Each block follows the same pattern of lookup, null check and default bind; the only
            // things that change are the view id and the list index.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView1, articleGroupItem.articles.get(0).article, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView2 = itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView2, articleGroupItem.articles.get(1).article, articleGroupItem.articles.get(1).style);
        }

        ViewGroup articleView3 = itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView3, articleGroupItem.articles.get(2).article, articleGroupItem.articles.get(2).style);
        }

        ViewGroup articleView4 = itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView4, articleGroupItem.articles.get(3).article, articleGroupItem.articles.get(3).style);
        }

        ViewGroup articleView5 = itemView.findViewById(R.id.article5);
        if (articleView5 != null) {
            // Slots are bound in order, so a failure at one index leaves the earlier slots filled
            // and the later ones showing their previous content.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView5, articleGroupItem.articles.get(4).article, articleGroupItem.articles.get(4).style);
        }

        ViewGroup articleView6 = itemView.findViewById(R.id.article6);
        if (articleView6 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView6, articleGroupItem.articles.get(5).article, articleGroupItem.articles.get(5).style);
        }

        ViewGroup articleView7 = itemView.findViewById(R.id.article7);
        if (articleView7 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView7, articleGroupItem.articles.get(6).article, articleGroupItem.articles.get(6).style);
        }

        ViewGroup articleView8 = itemView.findViewById(R.id.article8);
        if (articleView8 != null) {
            // Index 7 is the highest read; a group of seven articles fails here only when the
            // layout includes article8.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView8, articleGroupItem.articles.get(7).article, articleGroupItem.articles.get(7).style);
        }
    }
}
