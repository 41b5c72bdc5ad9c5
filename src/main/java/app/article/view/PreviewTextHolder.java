/*
 * Binds a list section header. It first binds the shared header for the item's type. For a
 * ListHeaderItem it then shows the title and a label that is visible only when the item is not
 * pinned. The FeedItem overload forwards to the TypedItem one, so both entry points run the same
 * logic.
 */
package app.article.view;

import android.view.View;

import app.util.ServiceLoaderUtils;
import callbacks.ArticleCallbacks;
import app.reading.article.ImagePicker;
import com.evsanor.pressreader.android.core.Service;
import app.feed2.FeedItem;
import app.feed2.ListHeaderItem;
import app.feed2.TypedItem;
import app.onboarding.ui.ClickHandler;
import articles.events.HomeFeedListener;
import app.talverex.ReadingSource;

public final class PreviewTextHolder extends SectionHeaderViewHolder {
    public static final Companion Companion = new Companion();
    public PreviewTextHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Service service, TypedItem item, HomeFeedListener listener, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        ServiceLoaderUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        bindHeader(item.type, listener);
        // Other item types get only the header binding, so the title and label keep what they
        // showed before.
        if (item instanceof ListHeaderItem) {
            this.titleView.setText(((ListHeaderItem)item).title);
            // pinned ^ true is !pinned, so a pinned header gets GONE (8) and an unpinned one
            // VISIBLE (0).
            this.labelView.setVisibility(((ListHeaderItem)item).pinned ^ true ? 0 : 8);
            this.labelView.setOnClickListener(new ClickHandler(listener, item, this, 2));
        }
    }

    @Override
    public final void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // The cast requires the feed item to be a TypedItem; articleCallbacks is not passed on.
        bind(service, (TypedItem)feedItem, listener, articlePreviewLayoutManager, mode);
    }

    public static final class Companion {
    }
}
