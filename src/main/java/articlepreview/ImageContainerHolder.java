/*
 * Binds one ArticleItem into a row built around an image container. The constructor looks up
 * R.id.image_container once. bind applies the simple article binding to the whole row and sets a
 * click listener built from the feed listener and the item.
 */
package articlepreview;

import android.view.View;

import com.appboy.ui.widget.b_2;
import com.evsanor.ledevoirandroid.R;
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

public final class ImageContainerHolder extends ArticleViewHolder3 {
    public static final ImageContainerHolderCreator Companion = new ImageContainerHolderCreator();
    /**
     * Same instance as Companion, under a second name.
     */
    public static final ImageContainerHolderCreator creator = Companion;

    public static final class ImageContainerHolderCreator {
    }

    public ImageContainerHolder(View itemView) {
        super(itemView);
        // The lookup runs once per holder, at construction rather than on each bind. The view it
        // finds is passed only to i_2.e, along with the text of the lookup expression.
        i_2.e(itemView.findViewById(R.id.image_container), "itemView.findViewById(R.id.image_container)");
    }

    @Override
    public void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // A FeedItem that is not an ArticleItem fails this cast with ClassCastException.
        ArticleItem articleItem = (ArticleItem) feedItem;
        BundleUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        View view = this.itemView;
        i_2.e(view, "it");
        ArticleViewHelper.INSTANCE.bindArticleSimple(listener, view, articleItem.article);
        // The listener is rebuilt on every bind, so a reused row's click listener carries the item
        // from its latest bind.
        view.setOnClickListener(new b_2(listener, articleItem, 16));
    }

    @Override
    public void recycle() {
    }
}
