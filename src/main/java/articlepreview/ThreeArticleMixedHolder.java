/*
 * Binds a three-slot row from an ArticleGroupItem, with article1 to article3 taking indexes 0 to
 * 2. Every slot goes through bindArticle rather than the default binding: the first with the extra
 * int 10, the other two with 4, each with its article's style. A slot missing from the layout is
 * skipped together with the read of its article.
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

public final class ThreeArticleMixedHolder extends ArticleViewHolder3 {
    public static final ThreeArticleMixedHolderCreator Companion = new ThreeArticleMixedHolderCreator();

    public static final class ThreeArticleMixedHolderCreator {
    }

    public ThreeArticleMixedHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // The cast requires an ArticleGroupItem; other FeedItem subtypes throw ClassCastException
        // here.
        ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            // The value 10 matches the first slot in SingleArticleHolder and
            // TwoArticlePlainHolder.
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup, articleGroupItem.articles.get(0).article, 10, articleGroupItem.articles.get(0).style);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            // The second and third slots share the extra int 4, as the second slot of
            // TwoArticleAltHolder does.
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup2, articleGroupItem.articles.get(1).article, 4, articleGroupItem.articles.get(1).style);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            // The group needs at least three articles when all three slots exist. Otherwise get(2)
            // throws IndexOutOfBoundsException after the first two slots are bound.
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup3, articleGroupItem.articles.get(2).article, 4, articleGroupItem.articles.get(2).style);
        }
    }

    @Override
    public void recycle() {
    }
}
