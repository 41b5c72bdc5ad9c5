package app.home.feed;

import app.article.view.ArticleViewHolder3;
import app.feed2.ContentRefItem;
import app.reading.article.ImagePicker;
import app.talverex.ReadingSource;

import callbacks.ArticleCallbacks;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.AdWrapper;

import articles.events.HomeFeedListener;

import ui.ad.AdViewFactory;

/**
 * The ad row of the home feed: each bind replaces the wrapper's content with the view the factory
 * makes for the item's ad unit.
 */
public final class AdvertisementViewHolder extends ArticleViewHolder3<ContentRefItem> {
    public final AdViewFactory adViewFactory;

    public AdvertisementViewHolder(AdWrapper view, AdViewFactory adViewFactory) {
        super(view);
        this.adViewFactory = adViewFactory;
    }

    @Override
    public final void bind(Service service, ContentRefItem item, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker imagePicker, ReadingSource mode) {
        boundItem = item;
        AdWrapper wrapper = (AdWrapper) itemView;
        wrapper.removeAllViews();
        wrapper.addView(adViewFactory.createAdView(wrapper.getContext(), item.source));
    }
}
