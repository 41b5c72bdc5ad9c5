/*
 * Binds an article group into four slots, each found by id and bound only if the layout has it.
 * Slots one and two go through bindArticleDefault, and slots three and four go through bindArticle
 * with the fixed value 10. Each slot shows the article at its own index, so the group must hold
 * entries 0 to 3 for the slots present, and a missing slot skips its article entirely.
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

public final class ArticlesGrid4MixedHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    public static final class Factory {
    }

    public ArticlesGrid4MixedHolder(View itemView) {
        super(itemView);
    }

    /**
     * Holds no state between binds, so nothing needs releasing on recycle.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void bindArticles(@NonNull Service service, @NonNull FeedItem feedItem, @NonNull HomeFeedListener listener, @NonNull ArticleCallbacks articleCallbacks, @NonNull ImagePicker imagePicker, @NonNull ReadingSource mode) {
        // A non-group feed item fails this cast before any slot is looked up or bound.
        final ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        ServiceLoaderUtils.checkNotNulls(listener, "listener", imagePicker, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleView1 = itemView.findViewById(R.id.article1);
        if (articleView1 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView1, articleGroupItem.articles.get(0).article, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView2 = itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView2, articleGroupItem.articles.get(1).article, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView3 = itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            // Slots three and four share the fixed value 10, so the lower pair is bound the same
            // way, apart from the top pair.
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView3, articleGroupItem.articles.get(2).article, 10, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView4 = itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView4, articleGroupItem.articles.get(3).article, 10, articleGroupItem.articles.get(0).style);
        }
    }
}
