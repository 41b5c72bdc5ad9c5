/*
 * Presents an RSS article row in which a cover image and a description above it take turns:
 * binding shows the image when the article has a cover and the description when it does not. The
 * image is sized from the row's width at a fixed three-by-two ratio. A row is expandable when it
 * has no item, no article or no cover image.
 */
package app.home.feed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.view.ArticleViewHolder;
import app.talverex.ReadingSource;
import app.feed2.ArticleItem;
import app.issue2.ArticleImage;
import app.reading.article.ImagePicker;
import app.util.ServiceLoaderUtils;

import callbacks.ArticleCallbacks;

import articles.events.HomeFeedListener;

import kotlin.jvm.internal.Intrinsics;

public final class RssArticleViewHolder extends ArticleViewHolder {
    public static final Companion FACTORY = new Companion();
    public TextView descriptionOnTop;

    public RssArticleViewHolder(View view) {
        super(view);
        this.descriptionOnTop = (TextView) view.findViewById(R.id.description_ontop);
    }

    @Override
    public final boolean isExpandable() {
        ArticleItem item = this.item;
        // A holder with no item bound yet also reports true.
        return item == null || item.article == null || item.article.coverImage == null;
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public final void resetViews() {
    }

    @Override
    public final ViewGroup.LayoutParams computeImageLayoutParams(int i, ArticleImage bestImage) {
        Intrinsics.checkNotNullParameter(bestImage, "bestImage");
        // Only the row's inner width counts; the chosen image's own size does not affect the
        // result.
        int width = this.itemView.getWidth() - this.itemView.getPaddingLeft() - this.itemView.getPaddingRight();
        View imageView = this.image;
        // The image view's existing layout params are reused and changed in place; new
        // wrap-content params are made only when there are none.
        ViewGroup.LayoutParams layoutParams = imageView != null ? imageView.getLayoutParams() : null;
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = width;
        // Integer division: an inner width of 1000 gives a height of 666.
        layoutParams.height = (width * 2) / 3;
        return layoutParams;
    }

    @Override
    public final void bind(Service service, ArticleItem articleItem, HomeFeedListener homeFeedListener, ArticleCallbacks sectionDataSource, ImagePicker articlePreviewLayoutManager, ReadingSource readingSource) {
        // Checking first means a null listener, layout manager or mode fails before the base bind
        // changes any view.
        ServiceLoaderUtils.checkNotNulls(homeFeedListener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", readingSource, "mode");
        super.bind(service, articleItem, homeFeedListener, sectionDataSource, articlePreviewLayoutManager, readingSource);
        // Reads the article without a null check, so the item and its article must be present.
        boolean noCoverImage = articleItem.article.coverImage == null;
        View imageView = this.image;
        if (imageView != null) {
            // 0 is VISIBLE and 8 is GONE: a cover shows the image and hides the description, and
            // no cover does the reverse.
            imageView.setVisibility(noCoverImage ^ true ? 0 : 8);
        }
        TextView textView = this.descriptionOnTop;
        if (textView != null) {
            textView.setVisibility(noCoverImage ? 0 : 8);
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
