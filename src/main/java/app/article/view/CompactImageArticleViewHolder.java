/*
 * Binds an article card with a side image, fitting the title and preview text into a fixed line
 * budget measured with StaticLayout. bindArticle first records whether the card is collapsed and
 * how wide the text column is. It then delegates to ArticleViewHolder and afterwards trims the
 * title and description lines. loadTopImage reads the same two fields to size the image to the
 * collapsed title block, so both must be set before any image load for the item. resetViews
 * applies the bold small style to the title after the base reset.
 */
package app.article.view;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import app.feed2.ArticleItem;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.reading.article.ImagePicker;
import app.reading.article.TextStyler;
import app.talverex.ReadingSource;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;

public final class CompactImageArticleViewHolder extends ArticleViewHolder
{
    public static final int VIEW_TYPE;
    /**
     * True when the item's style is missing or does not ask to always show the description. It is
     * set again on every bind.
     */
    public boolean collapsed;
    /**
     * Width of the text column in pixels, computed in bindArticle. A value of zero or less skips
     * the line fitting there.
     */
    public int textWidth;
    
    static {
        VIEW_TYPE = 0;
    }
    
    public CompactImageArticleViewHolder(final View view) {
        super(view);
        this.textWidth = 0;
        this.collapsed = false;
    }
    
    @Override
    public final ViewGroup.LayoutParams computeImageLayoutParams(final int n, final ArticleImage article2) {
        return this.image.getLayoutParams();
    }
    
    @Override
    public final void loadTopImage(final ArticleCallbacks articleCallbacks, final ImagePicker imagePicker, final ArticleImage article2) {
        // Only collapsed cards resize the image. Its height becomes the bottom of the last shown
        // title line, plus the status view's height and bottom margin. For a title that wraps to 6
        // lines with a cap of 5, the bottom of line index 4 is used.
        if (this.collapsed) {
            final StaticLayout staticLayout = new StaticLayout(this.title.getText(), this.title.getPaint(), this.textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            final int min = Math.min(this.title.getMaxLines(), staticLayout.getLineCount());
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)this.status.getLayoutParams();
            this.image.getLayoutParams().height = staticLayout.getLineBottom(min - 1) + marginLayoutParams.height + marginLayoutParams.bottomMargin;
        }
        super.loadTopImage(articleCallbacks, imagePicker, article2);
    }
    
    @Override
    public final void resetViews() {
        super.resetViews();
        TextStyler.instance.styleBoldSmall(this.title);
    }
    
    @Override
    public final void bindArticle(final ArticleItem articleItem, final HomeFeedListener homeFeedListener, final ArticleCallbacks articleCallbacks, final ImagePicker imagePicker, final ReadingSource readingSource) {
        final ArticleItem.ArticleConfig config = articleItem.style;
        // A null style counts as collapsed.
        final boolean b = config == null || !config.alwaysShowDescription;
        this.collapsed = b;
        final View image = this.image;
        if (image != null) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)((ViewGroup)image.getParent()).getLayoutParams();
            final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams)this.image.getLayoutParams();
            // Width left for text is articleItem.sortOrder minus the image width, the image
            // parent's left margin and twice the feed horizontal margin. For 1080, 300, 24 and 16
            // this gives 1080 - 300 - 24 - 32 = 724.
            this.textWidth = articleItem.sortOrder - marginLayoutParams2.width - marginLayoutParams.leftMargin - this.itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2;
        }
        // Delegates only after collapsed and textWidth hold this item's values, because
        // loadTopImage reads both.
        super.bindArticle(articleItem, homeFeedListener, articleCallbacks, imagePicker, readingSource);
        final View image2 = this.image;
        final int textWidth2 = this.textWidth;
        if (image2 != null && textWidth2 > 0) {
            if (this.collapsed) {
                // Collapsed cards only cap the title at five lines. The description is left as the
                // base bind set it.
                this.title.setMaxLines(5);
            }
            else {
                final Article article = articleItem.article;
                String titleText;
                if (article.getTitle(true) != null) {
                    titleText = article.getTitle(true).text;
                }
                else {
                    titleText = "";
                }
                int lineCount;
                // A blank or whitespace-only title is hidden and uses none of the four-line
                // budget, so the description gets all four lines.
                if (TextUtils.isEmpty((CharSequence)titleText.trim())) {
                    this.title.setVisibility(8);
                    lineCount = 0;
                }
                else {
                    this.title.setVisibility(0);
                    // Measured at the text column width with no extra spacing, so the count
                    // matches how the title will wrap.
                    lineCount = new StaticLayout((CharSequence)titleText, this.title.getPaint(), textWidth2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true).getLineCount();
                    this.title.setMaxLines(Math.min(4, lineCount));
                }
                final TextView description = this.description;
                if (description != null) {
                    // The description gets whatever the title leaves of four lines. A 1-line title
                    // leaves 3. A title of 4 or more lines leaves 0, which hides the description
                    // and sets its text to null.
                    final int max = Math.max(0, 4 - lineCount);
                    description.setVisibility((max > 0) ? 0 : 8);
                    description.setMaxLines(max);
                    TextStyler.instance.styleBody(description);
                    String previewText;
                    if (max > 0) {
                        previewText = article.getPreviewText();
                    }
                    else {
                        previewText = null;
                    }
                    description.setText((CharSequence)previewText);
                }
            }
        }
    }
}
