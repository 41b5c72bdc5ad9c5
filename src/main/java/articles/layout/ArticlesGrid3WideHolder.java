/*
 * Binds an article group into three slots, each located by id and skipped when missing from the
 * layout. Slot one goes through bindArticle with the fixed value 12, slot two through bindArticle
 * with the fixed value 14, and slot three through bindArticleDefault. Each slot uses the style of
 * the article at its own index, so indexes 0 to 2 must exist for the slots that are present.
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

public final class ArticlesGrid3WideHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    public static final class Factory {
    }

    public ArticlesGrid3WideHolder(View itemView) {
        super(itemView);
    }

    /**
     * The holder stores nothing, so the recycle hook stays empty.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void bindArticles(@NonNull Service service, @NonNull FeedItem feedItem, @NonNull HomeFeedListener listener, @NonNull ArticleCallbacks articleCallbacks, @NonNull ImagePicker imagePicker, @NonNull ReadingSource mode) {
        // A feed item of any other type throws a ClassCastException here, before any slot is
        // touched.
        final ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        ServiceLoaderUtils.checkNotNulls(listener, "listener", imagePicker, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleView1 = itemView.findViewById(R.id.article1);
        if (articleView1 != null) {
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView1, articleGroupItem.articles.get(0).article, 12, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView2 = itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            // This is the only three-slot holder whose second slot gets a fixed value, 14, instead
            // of the default binding.
            ArticleViewHelper.INSTANCE.bindArticle(listener, articleView2, articleGroupItem.articles.get(1).article, 14, articleGroupItem.articles.get(1).style);
        }

        ViewGroup articleView3 = itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView3, articleGroupItem.articles.get(2).article, articleGroupItem.articles.get(2).style);
        }
    }

}
