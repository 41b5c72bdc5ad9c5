/*
 * Feed row holding a single show-more button. bind and recycle do nothing, and this class sets no
 * click listener on the button.
 */
package app.article.view;

import android.view.View;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.talverex.ReadingSource;
import app.feed2.FeedItem;
import callbacks.ArticleCallbacks;
import app.reading.article.ImagePicker;
import articles.events.HomeFeedListener;

public final class ShowMoreViewHolder extends ArticleViewHolder3 {
    public static final int VIEW_TYPE = 0;

    public TextView showMoreButton;

    public ShowMoreViewHolder(View itemView) {
        super(itemView);
        this.showMoreButton = (TextView) itemView.findViewById(R.id.show_more_button);
    }

    /**
     * Nothing here depends on the item, so the same view serves any position without rebinding.
     */
    @Override
    public void bind(Service service, FeedItem item, HomeFeedListener listener,
              ArticleCallbacks callbacks, ImagePicker sectionConfig, ReadingSource readingSource) { }

    @Override
    public void recycle() { }
}
