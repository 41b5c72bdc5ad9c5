package app.article.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.feed2.FeedItem;
import app.reading.article.ImagePicker;
import app.reading.article.TextStyler;
import app.talverex.ReadingSource;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;

/**
 * Holder of one feed row. A holder binds its item in bind, or in bindArticles for the grouped
 * article layouts, and lets go of it in recycle, unbind or onRecycle.
 */
public abstract class ArticleViewHolder3<T extends FeedItem> extends RecyclerView.ViewHolder {
    public T boundItem;
    public int boundPosition = -1;
    public int state;
    /** The parallax shift last applied by applyParallax; -1 until the first one. */
    public int parallaxOffset = -1;

    public ArticleViewHolder3(View itemView) {
        super(itemView);
    }

    public void bind(Service service, T item, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker imagePicker, ReadingSource mode) {
        boundItem = item;
        bindArticles(service, item, listener, articleCallbacks, imagePicker, mode);
    }

    public void bindArticles(Service service, FeedItem item, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker imagePicker, ReadingSource mode) {
        throw new UnsupportedOperationException(getClass().getName() + " binds its item in bind");
    }

    public void recycle() {
        unbind();
    }

    public void unbind() {
        onRecycle();
    }

    public void onRecycle() {
        boundItem = null;
        boundPosition = -1;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Rows that scroll a layer of their own move it by the offset; others have none. */
    public void applyParallax(int offset) {
        itemView.invalidate();
    }

    /** Styles the article title and quote of the row once, when the holder is made. */
    public void prepareArticleLayout() {
        TextView title = itemView.findViewById(R.id.title);
        if (title != null) {
            TextStyler.styleTitle(title);
        }
        TextView description = itemView.findViewById(R.id.description);
        if (description != null) {
            TextStyler.styleQuote(description);
        }
    }

    public void initialize() {
        prepareArticleLayout();
    }
}
