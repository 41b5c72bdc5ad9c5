/*
 * Fills a three-slot feed row from one ArticleGroupItem. Article1 gets entry 0 through
 * ArticleViewHelper.bindArticle with an explicit 10, and article2 and article3 get entries 1 and 2
 * through the default binding, each with the entry's style.
 */
package app.articlepreview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.view.ArticleViewHelper;
import app.article.view.ArticleViewHolder3;
import app.talverex.ReadingSource;
import callbacks.ArticleCallbacks;
import app.feed2.ArticleGroupItem;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;

import articles.events.HomeFeedListener;

public final class TripleArticleHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    @Override
    public final void bind(Service service, FeedItem itemData, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        ViewGroup articleView;
        // Any FeedItem other than an ArticleGroupItem fails this cast, and each slot present in
        // the layout needs its entry at the fixed index.
        ArticleGroupItem data = (ArticleGroupItem) itemData;
        articleView = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (articleView != null) {
            // This lead slot is the only difference from TripleArticleAltHolder;
            // TripleArticleWideHolder makes the same call with 12.
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView, data.articles.get(0).article, 10, data.articles.get(0).style);
        }

        articleView = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(1).article, data.articles.get(1).style);
        }

        // If the layout lacks article3, a two-article group binds without error.
        articleView = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(2).article, data.articles.get(2).style);
        }

    }

    @Override
    public final void recycle() {
    }

    public TripleArticleHolder(View view) {
        super(view);
    }

    public static final class Factory {
    }
}
