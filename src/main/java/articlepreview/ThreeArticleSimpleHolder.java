/*
 * Binds a three-slot row from an ArticleGroupItem in index order: article1 gets index 0, article2
 * gets index 1 and article3 gets index 2, each through bindArticleDefault with its style. The bind
 * body matches ThreeArticlePlainHolder and ThreeArticleTwinHolder, so the inflated layout decides
 * how the row differs.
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

public final class ThreeArticleSimpleHolder extends ArticleViewHolder3 {
    public static final ThreeArticleSimpleHolderCreator Companion = new ThreeArticleSimpleHolderCreator();

    public static final class ThreeArticleSimpleHolderCreator {
    }

    public ThreeArticleSimpleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // The cast fails with ClassCastException for any FeedItem other than an ArticleGroupItem.
        ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        // service and articleCallbacks are left out; only the three named arguments are passed
        // with their labels.
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        // findViewById gives null when the layout has no such slot. The article read is inside the
        // check, so it is skipped too.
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
            // A group shorter than three throws IndexOutOfBoundsException at the first missing
            // index, after the earlier slots have already been bound.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup3, articleGroupItem.articles.get(2).article, articleGroupItem.articles.get(2).style);
        }
    }

    @Override
    public void recycle() {
    }
}
