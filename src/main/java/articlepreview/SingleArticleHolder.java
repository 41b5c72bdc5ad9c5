/*
 * Binds a one-slot row: the first article of an ArticleGroupItem goes into article1 through
 * bindArticle, with the extra int 10 and the article's style. Any further articles in the group
 * are not read.
 */
package articlepreview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.view.ArticleViewHelper;
import app.article.view.ArticleViewHolder3;
import app.talverex.ReadingSource;
import app.feed2.ArticleGroupItem;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;
import util.BundleUtils;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;

public final class SingleArticleHolder extends ArticleViewHolder3 {
    public static final SingleArticleHolderCreator Companion = new SingleArticleHolderCreator();

    public static final class SingleArticleHolderCreator {
    }

    public SingleArticleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // The feed item must be an ArticleGroupItem, or this cast throws ClassCastException.
        ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            // The group must be non-empty when article1 exists: get(0) throws
            // IndexOutOfBoundsException on an empty list. The read sits inside the null check, so
            // a layout without the slot never reaches it.
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup, articleGroupItem.articles.get(0).article, 10, articleGroupItem.articles.get(0).style);
        }
    }

    @Override
    public void recycle() {
    }
}
