/*
 * Placeholder holder that binds no data and holds no resources, so bind and recycle both do
 * nothing and the inflated view is shown as it is.
 */
package app.article.view;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import app.feed2.FeedItem;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;
import app.reading.article.ImagePicker;
import app.talverex.ReadingSource;

public final class EmptyViewHolder extends ArticleViewHolder3
{
    public static final int VIEW_TYPE;
    
    static {
        VIEW_TYPE = 0;
    }
    
    public EmptyViewHolder(final View view) {
        super(view);
    }
    
    @Override
    public final void recycle() {
    }
    
    @Override
    public final void bind(final Service service, final FeedItem feedItem, final HomeFeedListener homeFeedListener, final ArticleCallbacks articleCallbacks, final ImagePicker imagePicker, final ReadingSource readingSource) {
    }
}
