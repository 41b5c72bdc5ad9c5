/*
 * Binds a two-slot row from an ArticleGroupItem. article1 and article2 take indexes 0 and 1, both
 * through bindArticle with the same extra int 9 and each article's own style. A slot missing from
 * the layout is skipped together with the read of its article.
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

public final class TwoArticleStyledHolder extends ArticleViewHolder3 {
    public static final TwoArticleStyledHolderCreator Companion = new TwoArticleStyledHolderCreator();

    public static final class TwoArticleStyledHolderCreator {
    }

    public TwoArticleStyledHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // A FeedItem other than an ArticleGroupItem throws ClassCastException at this cast.
        ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        // A null result means the layout has no article1, so the first article is not read.
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            // 9 is also the first slot's extra int in FiveArticleHolder. Here it is used for both
            // slots.
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup, articleGroupItem.articles.get(0).article, 9, articleGroupItem.articles.get(0).style);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            // With a one-article group, get(1) throws IndexOutOfBoundsException after article1 is
            // bound, because the size is never checked.
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup2, articleGroupItem.articles.get(1).article, 9, articleGroupItem.articles.get(1).style);
        }
    }

    @Override
    public void recycle() {
    }
}
