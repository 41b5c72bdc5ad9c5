/*
 * Binds a short text-only article card whose title and description share a budget of four lines;
 * the lead text is measured before the line limits are set.
 */
package app.article.view

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import callbacks.ArticleCallbacks
import articles.events.HomeFeedListener
import app.talverex.ReadingSource
import app.display.AppUtils
import app.feed2.ArticleItem
import app.reading.article.ImagePicker
import app.reading.article.TextStyler

class ArticleShortTextViewHolder(itemView: View) : ArticleViewHolder(itemView) {
    companion object {
        val maxTextWidthPadding = 0
    }

    public override fun resetViews() {
        // Reapplied after the base reset so the title returns to the bold small style.
        super.resetViews()
        TextStyler.instance.styleBoldSmall(title)
    }

    override fun isExpandable(): Boolean {
        return false
    }

    override fun bindArticle(
        article: ArticleItem,
        listener: HomeFeedListener,
        callbacks: ArticleCallbacks?,
        articlePreviewLayoutManager: ImagePicker,
        mode: ReadingSource
    ) {
        super.bindArticle(article, listener, callbacks, articlePreviewLayoutManager, mode)

        val issueArticle = article.article
        // article.sortOrder is used as the card width, less 32 dp of padding: 1080 at density 3
        // gives 984 px. At zero or below, the line limits set by super are kept.
        val innerCardWidth: Int = article.sortOrder - (32 * AppUtils.density).toInt()
        if (innerCardWidth > 0) {
            // A missing lead block is measured as an empty string, which lays out as a single
            // line.
            val leadBlockText = if (issueArticle.getLeadBlock(true) != null) issueArticle.getLeadBlock(true).text else ""

            val linesCountCalculator = StaticLayout(
                leadBlockText, this.title.paint, innerCardWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                true
            )
            // The lead text is laid out with the title's paint at the inner width to count its
            // lines, and the title gets at most 4.
            val lineCount = Math.min(4, linesCountCalculator.lineCount)
            this.title.maxLines = lineCount
            val textView = description
            if (textView != null) {
                // The description gets whatever remains of the 4 lines. A 3-line lead leaves 1; 4
                // or more leaves 0, which hides the description and clears its text.
                val maxLines = Math.max(0, 4 - linesCountCalculator.lineCount)
                textView.visibility = if (maxLines > 0) View.VISIBLE else View.GONE
                textView.maxLines = maxLines
                TextStyler.styleQuote(textView)
                textView.text = if (maxLines > 0) issueArticle.getPreviewText() else null
            }
        }
    }
}
