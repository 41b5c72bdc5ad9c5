/*
 * Binds RSS section headers by filling in the header for the item's type and, for RSS items,
 * picking the trailing icon from the item's expanded flag. The six-argument bind used by the feed
 * drops the data source and passes on to the five-argument bind, which does the work.
 */
package app.home.feed;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.view.SectionHeaderViewHolder;
import app.talverex.ReadingSource;
import app.feed2.FeedItem;
import app.feed2.TypedItem;
import app.listitems.RssItem;
import app.reading.article.ImagePicker;
import app.util.ServiceLoaderUtils;

import callbacks.ArticleCallbacks;

import articles.events.HomeFeedListener;

import kotlin.jvm.internal.Intrinsics;

public final class RssSectionHeaderViewHolder extends SectionHeaderViewHolder {
    public static final Companion FACTORY = new Companion();

    public RssSectionHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Service service, TypedItem typedItem, HomeFeedListener homeFeedListener, ImagePicker articlePreviewLayoutManager, ReadingSource readingSource) {
        // The listener, the layout manager and the mode are required even though the layout
        // manager and the mode are not used afterwards.
        ServiceLoaderUtils.checkNotNulls(homeFeedListener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", readingSource, "mode");
        bindHeader(typedItem.type, homeFeedListener);
        // Items that are not RSS items keep whatever icon the header already shows.
        if (typedItem instanceof RssItem) {
            updateBookmarkIcon(((RssItem) typedItem).expanded);
        }
    }

    public final void updateBookmarkIcon(Boolean bool) {
        // Only a flag equal to true gives icon 0; false and null both show the menu icon.
        showIcon(Intrinsics.areEqual(bool, true) ? 0 : R.drawable.ic_menu_24dp);
    }

    /**
     * A FeedItem that is not a TypedItem makes the cast below throw ClassCastException.
     */
    @Override
    public final void bind(Service service, FeedItem typedItem, HomeFeedListener homeFeedListener, ArticleCallbacks sectionDataSource, ImagePicker articlePreviewLayoutManager, ReadingSource readingSource) {
        // The data source is dropped because section binding does not use it; the item must be a
        // TypedItem.
        bind(service, (TypedItem) typedItem, homeFeedListener, articlePreviewLayoutManager, readingSource);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
