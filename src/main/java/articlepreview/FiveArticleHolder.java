/*
 * Binds a five-slot row from an ArticleGroupItem, with ids article1 to article5 taking the group's
 * articles at indexes 0 to 4. The first slot goes through bindArticle with the extra int 9, and
 * the other four go through bindArticleDefault, each with its article's own style. Each slot
 * lookup is optional, and the article is read only when its slot exists.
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

public final class FiveArticleHolder extends ArticleViewHolder3 {
    public static final FiveArticleHolderCreator Companion = new FiveArticleHolderCreator();

    public static final class FiveArticleHolderCreator {
    }

    public FiveArticleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // The feed item must be an ArticleGroupItem; any other FeedItem subtype fails here with
        // ClassCastException before any slot is bound.
        ArticleGroupItem articleGroupItem = (ArticleGroupItem) feedItem;
        // Only listener, articlePreviewLayoutManager and mode are passed to the check, each paired
        // with its name; service and articleCallbacks are not.
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        // findViewById returns null when the layout lacks this id. The null check then skips this
        // slot only, and get(0) is not reached either.
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            // Only this slot passes the extra int 9; the remaining slots use the default binding.
            ArticleViewHelper.INSTANCE.bindArticle(listener, viewGroup, articleGroupItem.articles.get(0).article, 9, articleGroupItem.articles.get(0).style);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup2, articleGroupItem.articles.get(1).article, articleGroupItem.articles.get(1).style);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup3, articleGroupItem.articles.get(2).article, articleGroupItem.articles.get(2).style);
        }
        ViewGroup viewGroup4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (viewGroup4 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup4, articleGroupItem.articles.get(3).article, articleGroupItem.articles.get(3).style);
        }
        ViewGroup viewGroup5 = (ViewGroup) this.itemView.findViewById(R.id.article5);
        if (viewGroup5 != null) {
            // Indexes are read with no size check. With four articles, slots one to four are bound
            // before get(4) throws IndexOutOfBoundsException, leaving the row partly updated.
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, viewGroup5, articleGroupItem.articles.get(4).article, articleGroupItem.articles.get(4).style);
        }
    }

    @Override
    public void recycle() {
    }
}
