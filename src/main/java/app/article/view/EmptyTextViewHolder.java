/*
 * Holder for spacer items that shows a single text view, always left blank.
 */
package app.article.view;

import android.view.View;
import android.widget.TextView;

import com.appboy.R;
import app.feed2.FeedItem;
import app.feed2.SpacerItem;
import com.evsanor.pressreader.android.core.Service;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;
import app.reading.article.ImagePicker;
import app.talverex.ReadingSource;

public final class EmptyTextViewHolder extends ArticleViewHolder3
{
    public static final int VIEW_TYPE;
    public TextView text;
    
    static {
        VIEW_TYPE = 0;
    }
    
    public EmptyTextViewHolder(final View view) {
        super(view);
        this.text = (TextView)view.findViewById(R.id.text);
    }
    
    @Override
    public final void bind(final Service service, final FeedItem feedItem, final HomeFeedListener homeFeedListener, final ArticleCallbacks articleCallbacks, final ImagePicker imagePicker, final ReadingSource readingSource) {
        // The cast requires a SpacerItem, and any other FeedItem type throws ClassCastException.
        // None of the item's fields are read.
        final SpacerItem spacerItem = (SpacerItem)feedItem;
        // Clears any text left from a previous bind when this holder is reused.
        this.text.setText((CharSequence)null);
    }
    
    @Override
    public final void recycle() {
    }
}
