/*
 * Fills a four-slot row from an article group. Each slot view is found by id and bound only when
 * the layout contains it. All four use bindArticleDefault with the article at the same index and
 * that article's style. Indexes 0 to 3 are read lazily, one per present slot, so a three-article
 * group works for a layout without article4 but not for one that has it.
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

public final class ArticlesGrid4Holder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    public static final class Factory {
    }

    public ArticlesGrid4Holder(View itemView) {
        super(itemView);
    }

    /**
     * There are no fields to clear, so recycling needs no work here.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void bindArticles(@NonNull Service service, @NonNull FeedItem feedItem, @NonNull HomeFeedListener listener, @NonNull ArticleCallbacks articleCallbacks, @NonNull ImagePicker imagePicker, @NonNull ReadingSource mode) {
        // The cast throws if the feed item is not an article group, and it happens before the null
        // checks that follow.
        final ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        ServiceLoaderUtils.checkNotNulls(listener, "listener", imagePicker, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleView1 = itemView.findViewById(R.id.article1);
        if (articleView1 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView1, articleGroupItem.articles.get(0).article, articleGroupItem.articles.get(0).style);
        }

        ViewGroup articleView2 = itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView2, articleGroupItem.articles.get(1).article, articleGroupItem.articles.get(1).style);
        }

        ViewGroup articleView3 = itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView3, articleGroupItem.articles.get(2).article, articleGroupItem.articles.get(2).style);
        }

        ViewGroup articleView4 = itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            // With three articles in the group and article4 present, index 3 is out of range and
            // binding fails after the first three slots are already filled.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, articleView4, articleGroupItem.articles.get(3).article, articleGroupItem.articles.get(3).style);
        }
    }
}
