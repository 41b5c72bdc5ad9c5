/*
 * Binds a one-article feed row: entry 0 of the ArticleGroupItem, with its style, goes through
 * ArticleViewHelper's default binding into the article1 view.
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

public final class SingleArticleAltHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    @Override
    public final void bind(Service service, FeedItem itemData, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        ViewGroup articleView;
        // The cast fails for any other FeedItem, and an empty group fails on get(0) when the
        // layout has an article1 slot; any further entries are ignored.
        ArticleGroupItem data = (ArticleGroupItem) itemData;
        articleView = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(0).article, data.articles.get(0).style);
        }

    }

    /**
     * Nothing is held between binds, so recycle has nothing to undo.
     */
    @Override
    public final void recycle() {
    }

    public SingleArticleAltHolder(View view) {
        super(view);
    }

    public static final class Factory {
    }
}
