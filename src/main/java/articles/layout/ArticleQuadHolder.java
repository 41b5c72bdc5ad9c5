/*
 * Shows a group of up to four articles in four fixed slots. bind casts the item to an article
 * group, checks the listener and preview arguments, then fills the slots in order. Slots beyond
 * the group's size are hidden but keep their space. A slot missing from the inflated layout is
 * skipped. recycle releases nothing when the holder is reused.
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
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ArticleQuadHolder extends ArticleViewHolder3 {
    public static final ArticleQuadHolderCompanion Companion = new ArticleQuadHolderCompanion( );

    @Override
    public final void recycle() {
    }

    @Override
    public final void bind(Service core, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource articlePreviewMode) {
        // Throws ClassCastException if the item is not an ArticleGroupItem.
        ArticleGroupItem item = (ArticleGroupItem) feedItem;

        ServiceLoaderUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", articlePreviewMode, "mode");

        List<Integer> ids = CollectionsKt.listOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4);
        for (int idx = 0; idx < ids.size(); idx++) {
            int idRes = ids.get(idx);
            ViewGroup article = this.itemView.findViewById(idRes);
            if (article != null) {
                // For example, a group of 2 fills article1 and article2 and hides the other two;
                // articles past the fourth are never shown.
                boolean isEnabled = item.articles.size() > idx;
                if (isEnabled) {
                    ArticleViewHelper.INSTANCE.bindArticle(listener, article, item.articles.get(idx).article, 5, item.articles.get(idx).style);

                }
                // INVISIBLE rather than GONE keeps the slot's space, so the filled slots do not
                // shift.
                article.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public ArticleQuadHolder(View view) {
        super(view);
    }

    public static final class ArticleQuadHolderCompanion {

    }
}
