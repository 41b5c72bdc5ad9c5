/*
 * Binds a three-slot row from an ArticleGroupItem. article1 and article2 take indexes 0 and 1
 * through bindArticleDefault, and article3 takes index 2 through bindArticle with the extra int
 * 13. Each slot is optional in the layout, and its article is read only when the slot is found.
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

public final class ThreeArticleStyledHolder extends ArticleViewHolder3 {
    public static final ThreeArticleStyledHolderCreator Companion = new ThreeArticleStyledHolderCreator();

    public static final class ThreeArticleStyledHolderCreator {
    }

    public ThreeArticleStyledHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // The feed item must be an ArticleGroupItem, or ClassCastException is thrown before any
        // slot changes.
        ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        // A null lookup skips this slot and its get(0) call.
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup, articleGroupItem.articles.get(0).article, articleGroupItem.articles.get(0).style);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup2, articleGroupItem.articles.get(1).article, articleGroupItem.articles.get(1).style);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            // Only the third slot uses the extra-int binding here, and 13 appears in no other
            // holder in this package. The group must hold three articles when article3 exists, or
            // get(2) throws IndexOutOfBoundsException after the first two slots are bound.
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup3, articleGroupItem.articles.get(2).article, 13, articleGroupItem.articles.get(2).style);
        }
    }

    @Override
    public void recycle() {
    }
}
