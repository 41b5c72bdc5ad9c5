/*
 * Shows the raw json string of a JsonDebugItem in a single text view.
 */
package app.article.view;

import android.view.View;
import android.widget.TextView;

import com.appboy.R;
import app.feed2.JsonDebugItem;
import app.feed2.FeedItem;
import com.evsanor.pressreader.android.core.Service;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;
import app.reading.article.ImagePicker;
import app.talverex.ReadingSource;

public final class TextViewHolder extends ArticleViewHolder3
{
    public static final int VIEW_TYPE;
    public TextView text;
    
    static {
        VIEW_TYPE = 0;
    }
    
    public TextViewHolder(final View view) {
        super(view);
        this.text = (TextView)view.findViewById(R.id.text);
    }
    
    @Override
    public final void bind(final Service service, final FeedItem feedItem, final HomeFeedListener homeFeedListener, final ArticleCallbacks articleCallbacks, final ImagePicker imagePicker, final ReadingSource readingSource) {
        // Requires a JsonDebugItem; any other FeedItem type throws ClassCastException. The text is
        // replaced on each bind, so a reused holder keeps no old json.
        final JsonDebugItem jsonDebugItem = (JsonDebugItem)feedItem;
        this.text.setText((CharSequence)jsonDebugItem.json);
    }
    
    @Override
    public final void recycle() {
    }
}
