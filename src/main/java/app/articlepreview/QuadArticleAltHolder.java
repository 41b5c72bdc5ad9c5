/*
 * Binds a four-slot feed row: entries 0 to 3 of the ArticleGroupItem go in order through
 * ArticleViewHelper's default binding into article1 to article4, each with its own style.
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

public final class QuadArticleAltHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    @Override
    public final void bind(Service service, FeedItem itemData, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        ViewGroup articleView;
        // Only an ArticleGroupItem passes this cast, and every slot present in the layout needs
        // its matching entry, so a layout with four slots needs at least four articles.
        ArticleGroupItem data = (ArticleGroupItem) itemData;
        articleView = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(0).article, data.articles.get(0).style);
        }

        articleView = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(1).article, data.articles.get(1).style);
        }

        articleView = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(2).article, data.articles.get(2).style);
        }

        // Example: a group of three articles binds the first three slots, then get(3) fails here
        // unless the layout has no article4; the earlier slots stay bound.
        articleView = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(3).article, data.articles.get(3).style);
        }

    }

    /**
     * No fields hold per-bind data, so recycling has nothing to release.
     */
    @Override
    public final void recycle() {
    }

    public QuadArticleAltHolder(View view) {
        super(view);
    }

    public static final class Factory {
    }
}
