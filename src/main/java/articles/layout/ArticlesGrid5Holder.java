/*
 * Fills a five-slot row from an article group. Each slot is found by id and bound only when the
 * layout contains it. The first three articles go through bindArticle with the fixed value 10, and
 * the fourth and fifth through bindArticleDefault, each with the style stored on its own article.
 * The group must hold indexes 0 to 4 for every slot present; for example, a layout without
 * article5 never reads index 4.
 */
package articles.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.view.ArticleViewHelper;
import app.article.view.ArticleViewHolder3;
import app.talverex.ReadingSource;
import callbacks.ArticleCallbacks;
import app.feed2.ArticleGroupItem;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;
import app.util.ServiceLoaderUtils;
import articles.events.HomeFeedListener;

public final class ArticlesGrid5Holder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    public static final class Factory {
    }

    public ArticlesGrid5Holder(View itemView) {
        super(itemView);
    }

    /**
     * The holder has no fields, so there is nothing to clear on recycle.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void bindArticles(@NonNull Service service, @NonNull FeedItem feedItem, @NonNull HomeFeedListener listener, @NonNull ArticleCallbacks articleCallbacks, @NonNull ImagePicker articlePreviewLayoutManager, @NonNull ReadingSource mode) {
        // The cast happens first; a feed item that is not an article group throws here before any
        // view lookup.
        final ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        ServiceLoaderUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleView1 = itemView.findViewById(R.id.article1);
        if (articleView1 != null) {
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView1, articleGroupItem.articles.get(0).article, 10, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView2 = itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView2, articleGroupItem.articles.get(1).article, 10, articleGroupItem.articles.get(1).style);
        }

        ViewGroup articleView3 = itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            // Slots one to three share the value 10, so changing it for one slot alone breaks the
            // match among the top three cells.
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView3, articleGroupItem.articles.get(2).article, 10, articleGroupItem.articles.get(2).style);
        }

        ViewGroup articleView4 = itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            // From here on the default binding applies, so the split between fixed-value and
            // default slots falls between indexes 2 and 3.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView4, articleGroupItem.articles.get(3).article, articleGroupItem.articles.get(3).style);
        }

        ViewGroup articleView5 = itemView.findViewById(R.id.article5);
        if (articleView5 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView5, articleGroupItem.articles.get(4).article, articleGroupItem.articles.get(4).style);
        }
    }

}
