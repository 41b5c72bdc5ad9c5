/*
 * Binds an article group into six slots, each looked up by id and skipped when the layout does not
 * have it. The first two articles go through bindArticle with the fixed value 9, and the remaining
 * four through bindArticleDefault, each using the style of the article at its own index. Articles
 * are read one index per present slot, from 0 to 5, so the group must be at least as long as the
 * highest-numbered slot the layout contains.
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

public final class ArticlesGrid6Holder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    public static final class Factory {
    }

    public ArticlesGrid6Holder(View itemView) {
        super(itemView);
    }

    /**
     * No per-row state is held, so unbind stays empty.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void bindArticles(@NonNull Service service, @NonNull FeedItem feedItem, @NonNull HomeFeedListener listener, @NonNull ArticleCallbacks articleCallbacks, @NonNull ImagePicker articlePreviewLayoutManager, @NonNull ReadingSource mode) {
        // Any feed item that is not an ArticleGroupItem fails this cast before binding begins.
        final ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        ServiceLoaderUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleView1 = itemView.findViewById(R.id.article1);
        if (articleView1 != null) {
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView1, articleGroupItem.articles.get(0).article, 9, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView2 = itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            // Slots one and two both use the value 9, so the top pair is bound the same way.
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView2, articleGroupItem.articles.get(1).article, 9, articleGroupItem.articles.get(1).style);
        }

        ViewGroup articleView3 = itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            // Slots three to six use the default binding, so only indexes 0 and 1 get the fixed
            // value.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView3, articleGroupItem.articles.get(2).article, articleGroupItem.articles.get(2).style);
        }

        ViewGroup articleView4 = itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView4, articleGroupItem.articles.get(3).article, articleGroupItem.articles.get(3).style);
        }

        ViewGroup articleView5 = itemView.findViewById(R.id.article5);
        if (articleView5 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView5, articleGroupItem.articles.get(4).article, articleGroupItem.articles.get(4).style);
        }

        ViewGroup articleView6 = itemView.findViewById(R.id.article6);
        if (articleView6 != null) {
            // With a five-article group and article6 present, index 5 is out of range and the
            // earlier five slots are already bound when this fails.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView6, articleGroupItem.articles.get(5).article, articleGroupItem.articles.get(5).style);
        }
    }

}
