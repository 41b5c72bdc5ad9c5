/*
 * Binds one ArticleItem across the whole row view with the simple article binding, then sets the
 * row's click listener, built from the feed listener and the item.
 */
package articlepreview;

import android.view.View;

import com.appboy.ui.widget.c_2;
import com.evsanor.pressreader.android.core.Service;

import app.article.view.ArticleViewHelper;
import app.article.view.ArticleViewHolder3;
import app.talverex.ReadingSource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;
import util.BundleUtils;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;
import jp.i_2;

public final class ClickableHolder extends ArticleViewHolder3 {
    public static final ClickableHolderCreator Companion = new ClickableHolderCreator();
    /**
     * Refers to the same object as Companion, so both names reach one shared creator instance.
     */
    public static final ClickableHolderCreator creator = Companion;

    public static final class ClickableHolderCreator {
    }

    public ClickableHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // The feed item must be an ArticleItem; any other FeedItem subtype fails here with
        // ClassCastException before the view is touched.
        ArticleItem articleItem = (ArticleItem) feedItem;
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        View view = this.itemView;
        i_2.e(view, "it");
        // The same itemView reference is both the bind target and the click target.
        ArticleViewHelper.INSTANCE.bindArticleSimple(listener, view, articleItem.article);
        // A new listener object is built on every bind and replaces the previous one, so a reused
        // row carries the item from its latest bind.
        view.setOnClickListener(new c_2(listener, articleItem, 7));
    }

    @Override
    public void recycle() {
    }
}
