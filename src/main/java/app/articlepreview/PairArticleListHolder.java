/*
 * Fills up to two article slots of a feed row from an ArticleGroupItem. Entry i goes into slot i
 * through ArticleViewHelper.bindArticle with a fixed 5 and the entry's style, and slots without an
 * entry are hidden. Unlike the fixed-index holders, a group shorter than the slot list is handled
 * here and does not fail.
 */
package app.articlepreview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.view.ArticleViewHelper;
import app.article.view.ArticleViewHolder3;
import app.talverex.ReadingSource;
import callbacks.ArticleCallbacks;
import util.BundleUtils;
import app.feed2.ArticleGroupItem;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;

import articles.events.HomeFeedListener;

import java.util.List;

public final class PairArticleListHolder extends ArticleViewHolder3 {
    public static final Factory factory = new Factory();

    @Override
    public final void bind(Service service, FeedItem itemData, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        ArticleGroupItem data = (ArticleGroupItem) itemData;
        // The position of each id in this list is its index into data.articles.
        List articleIds = BundleUtils.asList(new Integer[]{R.id.article1, R.id.article2});
        int i = 0;

        for (int count = articleIds.size(); i < count; ++i) {
            int id = (Integer) articleIds.get(i);
            boolean dataAvailable = false;
            ViewGroup articleView = (ViewGroup) this.itemView.findViewById(id);
            if (articleView != null) {
                // Example: with one article, i = 0 binds it, and i = 1 finds size 1 not above 1,
                // so binding is skipped and article2 is hidden.
                if (data.articles.size() > i) {
                    dataAvailable = true;
                } else {
                    dataAvailable = false;
                }

                if (dataAvailable) {
                    ArticleViewHelper.INSTANCE.bindArticle(listener, articleView, data.articles.get(i).article, 5, data.articles.get(i).style);
                }

                // A slot without an article is hidden but keeps its space
                int visibility;
                if (!dataAvailable) {
                    visibility = 4;
                } else {
                    visibility = 0;
                }

                // Visibility is set on every pass, so a recycled row that hid a slot for a short
                // group shows it again when a full group arrives.
                articleView.setVisibility(visibility);
            }
        }

    }

    @Override
    public final void recycle() {
    }

    public PairArticleListHolder(View view) {
        super(view);
    }

    public static final class Factory {
    }
}
