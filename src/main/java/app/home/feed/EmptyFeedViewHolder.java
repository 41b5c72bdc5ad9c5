/*
 * Shows the empty feed placeholder row; binding only checks its required arguments and writes
 * nothing to the view.
 */
package app.home.feed;

import android.view.View;

import app.article.view.ArticleViewHolder3;
import app.talverex.ReadingSource;
import app.listitems.SeparatorItem;
import app.reading.article.ImagePicker;
import app.util.ServiceLoaderUtils;

import callbacks.ArticleCallbacks;

import com.evsanor.pressreader.android.core.Service;

import articles.events.HomeFeedListener;

public final class EmptyFeedViewHolder extends ArticleViewHolder3<SeparatorItem> {
    public static final Companion FACTORY = new Companion();

    public EmptyFeedViewHolder(View view) {
       super(view);
    }

    @Override
    public final void onRecycle() {
    }

    @Override
    public final void bind(Service service, SeparatorItem separatorItem, HomeFeedListener homeFeedListener, ArticleCallbacks sectionDataSource, ImagePicker articlePreviewLayoutManager, ReadingSource readingSource) {
        // The listener, the layout manager and the reading mode must be non-null even though
        // nothing here uses them; the service, item and data source are not checked.
        ServiceLoaderUtils.checkNotNulls(homeFeedListener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", readingSource, "mode");
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
