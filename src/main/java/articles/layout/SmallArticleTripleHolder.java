/*
 * Binds a group of three articles into three slots. The first slot goes through bindArticle with
 * the extra value 9, and the rest use bindArticleDefault. recycle does nothing.
 */
package articles.layout;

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
import app.util.ServiceLoaderUtils;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;

public final class SmallArticleTripleHolder extends ArticleViewHolder3 {
    public static final SmallArticleTripleHolderCompanion Companion = new SmallArticleTripleHolderCompanion();

    @Override
    public final void recycle() {
    }

    @Override
    public final void bind(Service core, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource articlePreviewMode) {
        // Throws ClassCastException if the item is not an ArticleGroupItem.
        ArticleGroupItem item = (ArticleGroupItem) feedItem;

        ServiceLoaderUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", articlePreviewMode, "mode");

        // An article is read only when its slot exists, so a missing view skips that index. If a
        // slot exists but the group has fewer articles, IndexOutOfBoundsException is thrown after
        // the earlier slots are bound.
        ViewGroup viewGroup1 = this.itemView.findViewById(R.id.article1);
        if (viewGroup1 != null) {
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup1, item.articles.get(0).article, 9, item.articles.get(0).style);
        }
        // Visibility is never changed here, so every slot present in the layout stays as inflated
        // or as last bound.
        ViewGroup viewGroup2 = this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup2, item.articles.get(1).article, item.articles.get(1).style);
        }
        ViewGroup viewGroup3 = this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup3, item.articles.get(2).article, item.articles.get(2).style);
        }
    }

    public SmallArticleTripleHolder(View view) {
        super(view);
    }

    public static final class SmallArticleTripleHolderCompanion {

    }
}
