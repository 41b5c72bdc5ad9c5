/*
 * Fills a three-slot row from an article group. Each slot is found by id and bound only if
 * present. The first article goes through bindArticle with the fixed value 9, and the second and
 * third through bindArticleDefault, each using the style carried by its own article. The group
 * must supply indexes 0 to 2 for every slot that the layout actually contains.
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

public final class ArticlesGrid3SimpleHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    public static final class Factory {
    }

    public ArticlesGrid3SimpleHolder(View itemView) {
        super(itemView);
    }

    /**
     * No state is kept between binds, so there is nothing to release on recycle.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void bindArticles(@NonNull Service service, @NonNull FeedItem feedItem, @NonNull HomeFeedListener listener, @NonNull ArticleCallbacks articleCallbacks, @NonNull ImagePicker imagePicker, @NonNull ReadingSource mode) {
        // Binding assumes the item is an ArticleGroupItem; any other type fails here before the
        // views are looked up.
        final ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        ServiceLoaderUtils.checkNotNulls(listener, "listener", imagePicker, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleView1 = itemView.findViewById(R.id.article1);
        if (articleView1 != null) {
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView1, articleGroupItem.articles.get(0).article, 9, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView2 = itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            // Slots two and three share one binding path, so changing one without the other makes
            // the row's lower cells look different.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView2, articleGroupItem.articles.get(1).article, articleGroupItem.articles.get(1).style);
        }

        ViewGroup articleView3 = itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView3, articleGroupItem.articles.get(2).article, articleGroupItem.articles.get(2).style);
        }
    }

}
