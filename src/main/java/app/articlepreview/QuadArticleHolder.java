/*
 * Fills a four-slot feed row from one ArticleGroupItem. The lead slot, article1, gets entry 0
 * through ArticleViewHelper.bindArticle with an explicit 12, while article2 to article4 get
 * entries 1 to 3 through the default binding. Each entry carries its own style.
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

public final class QuadArticleHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    @Override
    public final void bind(Service service, FeedItem itemData, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        ViewGroup articleView;
        // The feed item must be an ArticleGroupItem holding at least as many articles as the
        // layout has slots.
        ArticleGroupItem data = (ArticleGroupItem) itemData;
        articleView = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (articleView != null) {
            // Only this first slot passes a number; QuadArticleAltHolder binds the same four slots
            // with the default call throughout.
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView, data.articles.get(0).article, 12, data.articles.get(0).style);
        }

        articleView = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(1).article, data.articles.get(1).style);
        }

        // Each lookup is guarded on its own, so a layout variant lacking a slot skips it while
        // later slots still bind at their fixed indices.
        articleView = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(2).article, data.articles.get(2).style);
        }

        articleView = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView,
                    data.articles.get(3).article,
                    data.articles.get(3).style);
        }

    }

    @Override
    public final void recycle() {
    }

    public QuadArticleHolder(View view) {
        super(view);
    }

    public static final class Factory {
    }
}
