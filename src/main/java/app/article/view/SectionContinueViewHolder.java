/*
 * Binds a section header item so a tap anywhere on the row calls the listener's onSectionSelected
 * with that item's section, and clears that click listener when the holder is recycled.
 */
package app.article.view;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.feed2.FeedItem;
import app.feed2.SectionHeaderItem;
import app.reading.article.ImagePicker;
import app.talverex.ReadingSource;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;

/**
 * The row after a section's articles: a tap opens that section.
 */
public final class SectionContinueViewHolder extends ArticleViewHolder3 {

    public SectionContinueViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker imagePicker, ReadingSource mode) {
        // Any feed item other than a SectionHeaderItem throws ClassCastException here.
        SectionHeaderItem item = (SectionHeaderItem) feedItem;
        this.itemView.setOnClickListener(v -> listener.onSectionSelected(item.section));
    }

    /**
     * Overrides without calling super, so the base unbind and onRecycle do not run.
     */
    @Override
    public final void recycle() {
        this.itemView.setOnClickListener(null);
    }
}
