/*
 * Binds a phone article card with an image beside its text, where title and description share a
 * four-line budget. bind first derives textWidth, the width left for text next to the image, then
 * measures the lead text at that width to split the lines. It hands the holder to a
 * TextPreviewLayoutChangeListener on the description, which reads textWidth and resizesImageToText
 * to recompute the lines and the image height after layout. Listeners from the previous bind are
 * replaced.
 */
package app.article.view

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import callbacks.ArticleCallbacks
import articles.events.HomeFeedListener
import app.talverex.ReadingSource
import app.feed2.ArticleItem
import app.issue2.ArticleImage
import app.reading.article.ImagePicker
import app.reading.article.TextStyler
import com.evsanor.ledevoirandroid.R
import kotlin.jvm.internal.Ref

class ArticleTextPreviewHolder(itemView: View) : ArticleViewHolder(itemView) {

    companion object ArticleTextPreviewFactory { @JvmField val INSTANCE_FACTORY = this }

    /**
     * Remembered so the next bind can detach it from the description before adding its
     * replacement.
     */
    @JvmField var layoutChangeListener: TextPreviewLayoutChangeListener? = null

    private var attachListener: View.OnAttachStateChangeListener? = null

    /**
     * Width in pixels available to the text beside the image; the layout listener also reads it
     * when measuring. Without an image it keeps its previous value.
     */
    var textWidth: Int = 0

    // Lets the layout listener size the image to the text beside it.
    val resizesImageToText: Boolean = true

    override fun resetViews() {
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
        val image = this.image
        if (image != null) {
            val parentLp = (image.parent as ViewGroup).layoutParams as ViewGroup.MarginLayoutParams
            val imageLp = image.layoutParams as ViewGroup.MarginLayoutParams
            // Card width minus the image width, the image container's left margin and twice the
            // horizontal feed margin: 1080 - 300 - 48 - 2 * 48 = 636. Negative results are clamped
            // to 0.
            this.textWidth = (article.sortOrder - imageLp.width - parentLp.leftMargin - itemView.resources.getDimensionPixelOffset(
                R.dimen.feed_horizontal_margin) * 2)
            if (this.textWidth < 0) {
                this.textWidth = 0
            }
        }

        super.bindArticle(article, listener, callbacks, articlePreviewLayoutManager, mode)

        val issueArticle = article.article
        val leadBlock = issueArticle.getLeadBlock(true)
        // A missing lead block or null text is measured as an empty string.
        val leadBlockText = if (leadBlock?.text != null) leadBlock.text else ""

        // This measurement adds 1 px of spacing per line, the same settings the layout listener
        // uses in its own StaticLayout calls.
        val linesCountCalculator = StaticLayout(
            leadBlockText, this.title.paint,
                this.textWidth, Layout.Alignment.ALIGN_NORMAL,
			1.0f, 1.0f, true)

		val lineCount = Math.min(4, linesCountCalculator.lineCount)
		this.title.maxLines = lineCount

        val description = this.description
        if (description != null) {
            // The description takes the lines the lead text leaves out of 4, for example 2 after a
            // 2-line lead, but it stays visible even when that number is 0.
            val maxLines = Math.max(0, 4 - linesCountCalculator.lineCount)
            description.maxLines = maxLines
            description.visibility = View.VISIBLE
            TextStyler.instance.styleBody(description)

            setEllipsizedText(description, issueArticle)
            val holder = Ref.ObjectRef<ArticleViewHolder.LayoutState>()
            holder.element = ArticleViewHolder.LayoutState()

            val changeListener = TextPreviewLayoutChangeListener(holder, this, article)
            layoutChangeListener?.let { description.removeOnLayoutChangeListener(it) }
            layoutChangeListener = changeListener
            // The listeners from an earlier bind of this view are removed before the new ones
            // are added.
            description.addOnLayoutChangeListener(changeListener)
            attachListener?.let { description.removeOnAttachStateChangeListener(it) }
            val newAttachListener = PhoneArticleAttachListener(this)
            attachListener = newAttachListener
            description.addOnAttachStateChangeListener(newAttachListener)
        }
    }

    /**
     * Returns the image's current params as they are; the layout listener sets their height later.
     */
    override fun computeImageLayoutParams(sortOrder: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        return this.image?.layoutParams
    }

    override fun showsDivider(): Boolean {
        return false
    }

    override fun showsTopImage(): Boolean {
        return false
    }
}
