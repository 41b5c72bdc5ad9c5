/*
 * One-shot listener that runs after the title's first layout. It fills a caption with the article
 * preview in whatever lines the title leaves, then schedules a relayout of the title, caption,
 * container and thumbnail. It unregisters itself from titleView on the first callback, so later
 * layouts of the title do not rerun it. useLayoutFlag is always true, so the fallback path runs
 * only when there is no caption view.
 */
package app.article.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.issue2.Article;
import app.reading.article.TextStyler;
import kotlin.jvm.internal.Intrinsics;

public final class TitleLayoutListener implements View.OnLayoutChangeListener {
    public final TextView titleView;
    public final boolean useLayoutFlag;
    public final TextView captionView;
    public final View captionContainer;
    public final ImageView thumbnailView;
    public final Article article;
    /**
     * Total line budget shared by the title and the caption.
     */
    public final int maxLinesBase;

    public TitleLayoutListener(final TextView titleView, final TextView captionView, final View parentView, final View captionContainer, final ImageView thumbnailView, final Article article, final int maxLinesBase) {
        this.titleView = titleView;
        this.useLayoutFlag = true;
        this.captionView = captionView;
        this.captionContainer = captionContainer;
        this.thumbnailView = thumbnailView;
        this.article = article;
        this.maxLinesBase = maxLinesBase;
    }

    @Override
    public final void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        Intrinsics.checkNotNullParameter((Object)view, "v");
        // Removed first so the changes made below, which cause new layouts, cannot trigger this
        // listener again.
        this.titleView.removeOnLayoutChangeListener((View.OnLayoutChangeListener)this);
        if (this.useLayoutFlag) {
            final TextView captionView = this.captionView;
            if (captionView != null) {
                captionView.setVisibility(View.VISIBLE);
                final ArticleViewHelper helper = ArticleViewHelper.INSTANCE;
                final TextView titleView = this.titleView;
                final TextView captionView2 = this.captionView;
                final View captionContainer = this.captionContainer;
                final ImageView thumbnailView = this.thumbnailView;
                final Article article = this.article;
                // Lines left for the caption: a maxLinesBase of 5 with a 3-line title leaves 2.
                // Five or more title lines leave none and the caption is hidden, though its text
                // is still set.
                final int n9 = this.maxLinesBase - titleView.getLineCount();
                captionView2.setText((CharSequence)article.getPreviewText());
                if (n9 > 0) {
                    captionView2.setMaxLines(n9);
                } else {
                    captionView2.setVisibility(View.GONE);
                }
                final TextStyler textStyler = TextStyler.instance;
                // The quote style is applied whether the caption is shown or hidden.
                TextStyler.styleQuote(captionView2);
                // Posted 1 ms later so the relayout sees the title's settled line count and the
                // caption's new text.
                titleView.postDelayed((Runnable)new com.appboy.RelayoutTask(titleView, captionView2, captionContainer, thumbnailView, 1), 1L);
                return;
            }
        }
        final TextView hiddenCaption = this.captionView;
        if (hiddenCaption != null) {
            hiddenCaption.setVisibility(View.GONE);
        }
        final ArticleViewHelper helper2 = ArticleViewHelper.INSTANCE;
        final View view2 = this.titleView;
        final TextView captionView3 = this.captionView;
        final View captionContainer2 = this.captionContainer;
        final ImageView thumbnailView2 = this.thumbnailView;
        // Without a caption, the relayout is still scheduled for the remaining views whenever
        // titleView is non-null.
        if (view2 != null) {
            view2.postDelayed((Runnable)new com.appboy.RelayoutTask(view2, captionView3, captionContainer2, thumbnailView2, 1), 1L);
        }
    }
}
