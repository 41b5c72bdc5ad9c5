/*
 * A home-feed view holder for a HubListItem. bind records the item and passes its source to the
 * DownloadedView to list; the other bind arguments go unused.
 */
package app.home.feed;

import app.article.view.ArticleViewHolder3;
import app.listitems.HubListItem;
import app.reading.article.ImagePicker;
import app.talverex.ReadingSource;

import callbacks.ArticleCallbacks;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;

import articles.events.HomeFeedListener;

/**
 * The downloaded-publications row of the home feed: its view lists the library model's items.
 */
public final class DownloadedViewHolder extends ArticleViewHolder3<HubListItem> {
    public DownloadedViewHolder(DownloadedView view) {
        super(view);
    }

    @Override
    public final void bind(Service service, HubListItem item, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker imagePicker, ReadingSource mode) {
        // boundItem is set first, so the holder records which item it shows before its view starts
        // loading.
        boundItem = item;
        ((DownloadedView) itemView).loadItems(item.source);
    }
}
