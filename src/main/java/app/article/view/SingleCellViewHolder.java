/*
 * Binds an article as a half-width grid cell without a top image, fitting the title and preview
 * into a shared four-line budget measured with StaticLayout. computeImageLayoutParams sizes the
 * image for a two-column row at a 3:2 ratio. resetViews gives the title the bold small style, and
 * the cell reports that it neither expands nor shows a top image.
 */
package app.article.view;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import app.display.AppUtils;
import app.feed2.ArticleItem;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.reading.article.TextStyler;
import app.reading.article.ImagePicker;
import app.talverex.ReadingSource;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;

public final class SingleCellViewHolder extends ArticleViewHolder
{
    public static final int VIEW_TYPE;
    
    static {
        VIEW_TYPE = 0;
    }
    
    public SingleCellViewHolder(final View view) {
        super(view);
    }
    
    @Override
    public final ViewGroup.LayoutParams computeImageLayoutParams(final int n, final ArticleImage article2) {
        int n2;
        if (this.image.getWidth() > 0) {
            n2 = this.image.getWidth();
        }
        else {
            // Before the view is measured, each of two cells gets half the width left after three
            // paddings. For 1080 and padding 24, that is (1080 - 72) / 2 = 504 wide and 504 * 2 /
            // 3 = 336 high.
            n2 = (n - this.itemView.getPaddingLeft() * 3) / 2;
        }
        final ViewGroup.LayoutParams layoutParams = this.image.getLayoutParams();
        layoutParams.width = n2;
        layoutParams.height = n2 * 2 / 3;
        return layoutParams;
    }
    
    @Override
    public final boolean isExpandable() {
        return false;
    }
    
    @Override
    public final void resetViews() {
        super.resetViews();
        TextStyler.instance.styleBoldSmall(this.title);
    }
    
    @Override
    public final boolean showsTopImage() {
        return false;
    }
    
    @Override
    public final void bindArticle(final ArticleItem articleItem, final HomeFeedListener homeFeedListener, final ArticleCallbacks articleCallbacks, final ImagePicker imagePicker, final ReadingSource readingSource) {
        super.bindArticle(articleItem, homeFeedListener, articleCallbacks, imagePicker, readingSource);
        // Text width is articleItem.sortOrder minus 24 dp. At density 3 that is 72 px, so 600
        // gives 528. A result of zero or less skips all line fitting.
        final int n = articleItem.sortOrder - (int)(24 * AppUtils.density);
        if (n > 0) {
            final View itemView = this.itemView;
            final int tagKey = R.string.home_feed_single_cell_is_left;
            // Tags the item view with hideFromList under the home_feed_single_cell_is_left key, so
            // other code can read it from the view.
            itemView.setTag(tagKey, Boolean.valueOf(articleItem.hideFromList));
            final Article article = articleItem.article;
            String titleText;
            if (article.getTitle(true) != null) {
                titleText = article.getTitle(true).text;
            }
            else {
                titleText = "";
            }
            final int lineCount = new StaticLayout((CharSequence)titleText, this.title.getPaint(), n, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true).getLineCount();
            // The title takes up to four lines and the description gets the rest. A 3-line title
            // leaves 1; a title of 4 or more lines hides the description. An empty title still
            // measures as one line.
            this.title.setMaxLines(Math.min(4, lineCount));
            final TextView description = this.description;
            if (description != null) {
                final int max = Math.max(0, 4 - lineCount);
                description.setVisibility((max > 0) ? 0 : 8);
                description.setMaxLines(max);
                description.setText((CharSequence)articleItem.article.getPreviewText());
            }
        }
    }
}
