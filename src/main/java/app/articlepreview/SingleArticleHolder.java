/*
 * Shows the first article of an ArticleGroupItem in the row's article1 view, passing the entry's
 * style to ArticleViewHelper's default binding.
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

public final class SingleArticleHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    @Override
    public final void bind(Service service, FeedItem itemData, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        ViewGroup articleView;
        // The item must be an ArticleGroupItem; other FeedItem types throw ClassCastException on
        // this cast.
        ArticleGroupItem data = (ArticleGroupItem) itemData;
        // If the inflated layout has no article1 view, bind returns without reading the group, so
        // even an empty group is then accepted.
        articleView = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (articleView != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView, data.articles.get(0).article, data.articles.get(0).style);
        }

    }

    @Override
    public final void recycle() {
    }

    public SingleArticleHolder(View view) {
        super(view);
    }

    public static final class Factory {
    }
}
