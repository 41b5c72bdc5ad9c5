/*
 * Fills up to three article slots of one feed row from an ArticleGroupItem. bind walks the ids
 * article1, article2 and article3 in order and binds the article at the same index into each slot
 * the layout has. Slots past the group's article count are hidden, so a short group binds without
 * index errors.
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
import java.util.List;
import kotlin.collections.ArraysKt;

public final class ArticleListHolder extends ArticleViewHolder3 {
    public static final ArticleListHolderCreator Companion = new ArticleListHolderCreator();

    public static final class ArticleListHolderCreator {
    }

    public ArticleListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        boolean hasArticle;
        ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        // Slot order sets article order: index 0 goes to article1. A fourth or later article in
        // the group is never shown by this holder.
        List slotIds = ArraysKt.asList(new Integer[]{Integer.valueOf(R.id.article1), Integer.valueOf(R.id.article2), Integer.valueOf(R.id.article3)});
        int size = slotIds.size();
        for (int i = 0; i < size; i++) {
            // findViewById returns null when the inflated layout has no view with this id, and the
            // null check then skips the slot, leaving its article unshown.
            ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(((Number) slotIds.get(i)).intValue());
            if (viewGroup != null) {
                // Example: with two articles, i = 0 and i = 1 pass this test and are bound, while
                // i = 2 fails, so article3 is left unbound and hidden below.
                if (articleGroupItem.articles.size() > i) {
                    hasArticle = true;
                } else {
                    hasArticle = false;
                }
                if (hasArticle) {
                    ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup, articleGroupItem.articles.get(i).article, articleGroupItem.articles.get(i).style);
                }
                // Slots without an article stay in the layout but are not shown.
                viewGroup.setVisibility(!hasArticle ? 4 : 0);
            }
        }
    }

    @Override
    public void recycle() {
    }
}
